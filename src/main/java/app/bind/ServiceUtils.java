/*
 * Static helpers of several kinds. Reflective lookups walk up the superclass chain and force
 * accessibility, and thin wrappers invoke the found methods and cast their results. Other helpers
 * check messaging intents and log their analytics events, format a locale, null-check values, and
 * enable a package component unless it is already on. findField and findMethod back all the
 * reflective helpers, and a failed lookup or invocation becomes a RuntimeException that names the
 * member and type involved.
 */
package app.bind;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.AnalyticsConnector;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class ServiceUtils {
    /**
     * Finds a three-parameter method by name and exact parameter types on obj's class or a
     * superclass, invokes it with the three arguments and casts the result to Object[]. The cast
     * sits inside the try, so a non-array result is also wrapped in the RuntimeException.
     */
    public static Object invokeArrayMethod(Object obj, String str, Class<?> cls, Object obj2,
                                           Class<?> cls2, Object obj3, Class<?> cls3, Object obj4) {
        Class[] clsArr = {cls, cls2, cls3};
        Method method = findMethod(obj.getClass(), str, clsArr);
        try {
            return Object[].class.cast(method.invoke(obj, obj2, obj3, obj4));
        } catch (Exception e2) {
            throw new RuntimeException(String.format("Failed to invoke method %s on an object of type %s", new Object[]{str, obj.getClass()}), e2);
        }
    }

    // Joins the non-empty language and country parts with "-".
    public static final String toAcceptLanguage(Locale locale) {
        // A null locale throws here before any joining.
        Intrinsics.checkNotNullParameter(locale, "$this$acceptLanguage");
        String[] elements = new String[]{locale.getLanguage(), locale.getCountry()};
        ArrayList destination$iv = new ArrayList();
        for (String element : elements) {
            if (element != null) {
                destination$iv.add(element);
            }
        }
        Collection collection$iv = new ArrayList();
        for (Object element$iv$iv : destination$iv) {
            if (((String) element$iv$iv).length() > 0) {
                collection$iv.add(element$iv$iv);
            }
        }
        // e.g. language "en" with country "US" gives "en-US", and a locale with an empty country
        // gives just "en".
        return TextUtils.join("-", collection$iv);
    }

    /**
     * Throws a NullPointerException with a fixed message when value is null, and otherwise does
     * nothing.
     */
    public static void checkProvidedNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
    }

    /**
     * Null-checks both throwables, then records second as suppressed by first through
     * Throwable.addSuppressed.
     */
    public static final void addSuppressed(Throwable first, Throwable second) {
        Intrinsics.checkNotNullParameter(first, "$this$addSuppressed");
        Intrinsics.checkNotNullParameter(second, "exception");
        first.addSuppressed(second);
    }

    /**
     * The field is found by findField, so it may be declared on obj's class or on any superclass.
     * It is wrapped, with obj and the expected type, in a FieldAccessor.
     */
    public static FieldAccessor createFieldRef(Object obj, String str, Class<?> cls) {
        Field field = findField(obj, str);
        return new FieldAccessor<>(obj, field, cls);
    }


    /**
     * Only intents whose extra google.c.a.e equals the string "1" count. Direct-boot receive
     * intents are excluded even when they carry that extra, and a null intent gives false.
     */
    public static boolean isNotificationIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        if ("com.google.firebase.messaging.RECEIVE_DIRECT_BOOT".equals(intent.getAction())) {
            return false;
        }
        return "1".equals(intent.getStringExtra("google.c.a.e"));
    }

    /**
     * Builds the analytics bundle from optional message extras, skipping any that are missing
     * (and, for label and channel, empty). It then logs the bundle under origin "fcm" with the
     * given event type.
     */
    public static void logNotificationEvent(String type, Intent intent) {
        Bundle params = new Bundle();
        String messageId = intent.getStringExtra("google.c.a.c_id");
        if (messageId != null) {
            params.putString("_nmid", messageId);
        }
        String messageType = intent.getStringExtra("google.c.a.c_l");
        if (messageType != null) {
            params.putString("_nmn", messageType);
        }
        String label = intent.getStringExtra("google.c.a.m_l");
        if (!TextUtils.isEmpty(label)) {
            params.putString("label", label);
        }
        String senderId = intent.getStringExtra("google.c.a.m_c");
        if (!TextUtils.isEmpty(senderId)) {
            params.putString("message_channel", senderId);
        }
        String from = intent.getStringExtra("from");
        // Only topic senders are reported: a from value such as "/topics/news" is kept as _nt, and
        // any other sender is dropped.
        if (from == null || !from.startsWith("/topics/")) {
            from = null;
        }
        if (from != null) {
            params.putString("_nt", from);
        }
        if (intent.hasExtra("google.c.a.ts")) {
            // These numeric extras arrive as strings. A value that fails to parse, e.g. "12x", or
            // exceeds int range is left out silently instead of failing the whole event.
            try {
                int timestampMillis = Integer.parseInt(intent.getStringExtra("google.c.a.ts"));
                params.putInt("_nmt", timestampMillis);
            } catch (NumberFormatException unused) {
            }
        }
        if (intent.hasExtra("google.c.a.udt")) {
            try {
                int priority = Integer.parseInt(intent.getStringExtra("google.c.a.udt"));
                params.putInt("_ndt", priority);
            } catch (NumberFormatException unused2) {
            }
        }
        if (Log.isLoggable("FirebaseMessaging", 3)) {
            String valueOf = String.valueOf(params);
            new StringBuilder(type.length() + 22 + valueOf.length());
        }
        // When no analytics connector is available, the event is not logged.
        AnalyticsConnector connector = FirebaseApp.getInstance().get(AnalyticsConnector.class);
        if (connector != null) {
            connector.logEvent("fcm", type, params);
        }
    }

    /**
     * Looks up a static isDexOptNeeded(String) on cls or its superclasses, calls it with a null
     * receiver and casts the result to Boolean, wrapping any failure.
     */
    public static Object invokeIsDexOptNeeded(Class<?> cls, Object arg) {
        Method method = findMethod(cls, "isDexOptNeeded", String.class);
        try {
            return Boolean.class.cast(method.invoke(null, arg));
        } catch (Exception e2) {
            throw new RuntimeException(String.format("Failed to invoke static method %s on type %s", new Object[]{"isDexOptNeeded", cls}), e2);
        }
    }

    /**
     * Single-argument form: finds the method by name and the one parameter type cls2, invokes it
     * on obj with obj2, and casts the result to cls.
     */
    public static Object invokeMethod(Object obj, String str, Class<?> cls, Class<?> cls2,
                                      Object obj2) {
        Class[] clsArr = {cls2};
        Method method = findMethod(obj.getClass(), str, clsArr);
        try {
            return cls.cast(method.invoke(obj, obj2));
        } catch (Exception e2) {
            throw new RuntimeException(String.format("Failed to invoke method %s on an object of type %s", new Object[]{str, obj.getClass()}), e2);
        }
    }

    /**
     * Same lookup as createFieldRef, but it uses the FieldAccessor constructor that takes a fourth
     * argument, passed here as null.
     */
    public static FieldAccessor createFieldRefNullable(Object obj, String str,
                                                       Class<?> cls) {
        Field field = findField(obj, str);
        return new FieldAccessor<>(obj, field, cls, null);
    }

    /**
     * Searches declared fields, private ones included, from obj's runtime class up through each
     * superclass. The first match wins, so a subclass field hides a superclass field of the same
     * name. If no class declares the field, a RuntimeException names it and the starting class.
     */
    public static Field findField(Object obj, String str) {
        Class<?> cls = obj.getClass();
        while (cls != null) {
            try {
                Field declaredField = cls.getDeclaredField(str);
                // Accessibility is forced so callers can read and write private or protected
                // fields.
                if (!declaredField.isAccessible()) {
                    declaredField.setAccessible(true);
                }
                return declaredField;
            } catch (NoSuchFieldException unused) {
                cls = cls.getSuperclass();
            }
        }
        throw new RuntimeException(String.format("Failed to find a field named %s on an object of instance %s", new Object[]{str, obj.getClass().getName()}));
    }

    /**
     * Same walk as findField, but over declared methods with exact parameter types. The error
     * names the class where the search began.
     */
    public static Method findMethod(Class<?> cls, String str, Class<?>... clsArr) {
        Class<?> currentClass = cls;
        while (currentClass != null) {
            try {
                Method declaredMethod = currentClass.getDeclaredMethod(str, clsArr);
                if (!declaredMethod.isAccessible()) {
                    declaredMethod.setAccessible(true);
                }
                return declaredMethod;
            } catch (NoSuchMethodException unused) {
                currentClass = currentClass.getSuperclass();
            }
        }
        throw new RuntimeException(String.format("Could not find a method named %s with parameters %s in type %s", new Object[]{str, Arrays.asList(clsArr), cls}));
    }


    /**
     * Enables the component with DONT_KILL_APP unless its state is already explicitly enabled (1)
     * or explicitly disabled (2). For other states it first looks the component up among the
     * package's activities, services and providers. It returns early only when the manifest entry
     * is found and enabled there.
     */
    public static void enableComponentIfNeeded(PackageManager packageManager, ComponentName componentName) {
        int componentEnabledSetting = packageManager.getComponentEnabledSetting(componentName);
        if (componentEnabledSetting != 1) {
            if (componentEnabledSetting != 2) {
                String packageName = componentName.getPackageName();
                String className = componentName.getClassName();
                try {
                    PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 527);
                    ComponentInfo[][] componentInfoGroups = {packageInfo.activities, packageInfo.services, packageInfo.providers};
                    ComponentInfo componentInfo = null;
                    int i = 0;
                    // Scans the three arrays in order and stops at the first component whose name
                    // equals the class name. A null array, e.g. a package that declares no
                    // providers, is skipped.
                    while (true) {
                        if (i < 3) {
                            ComponentInfo[] componentInfoArr = componentInfoGroups[i];
                            if (componentInfoArr != null) {
                                int length = componentInfoArr.length;
                                int index = 0;
                                while (true) {
                                    if (index >= length) {
                                        break;
                                    }
                                    ComponentInfo candidate = componentInfoArr[index];
                                    if (candidate.name.equals(className)) {
                                        componentInfo = candidate;
                                        break;
                                    }
                                    index++;
                                }
                                if (componentInfo == null) {
                                    i++;
                                } else {
                                    break;
                                }
                            } else {
                                i++;
                            }
                        } else {
                            break;
                        }
                    }
                    // A declared component that is already enabled is left as it is.
                    if (componentInfo != null && componentInfo.isEnabled()) {
                        return;
                    }
                } catch (PackageManager.NameNotFoundException unused) {
                }
            }
            // Reached for any state other than 1 or 2 when the component was not found, was found
            // disabled, or its package lookup failed.
            packageManager.setComponentEnabledSetting(componentName, 1, 1);
        }
    }

}
