/*
 * Gives callers facts about the device and the app: permission states, the app label, a stable
 * device id, the current locale and the package name. The device id is resolved once per instance
 * and then cached in a field. It lives in two places, the persistent key-value store and the
 * in-memory fallback store. Resolving it copies the id into whichever of the two lacks it.
 */
package app.storage;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;

import app.bind.StringUtils;
import app.core.RetryWrapper;
import logging.Log2;

import android.content.pm.PackageManager;

import java.util.Locale;
import java.util.UUID;

public final class DeviceInfo implements DeviceInfoProvider {

    /**
     * Cached result of getDeviceId; null until the first call.
     */
    public String deviceId;
    public final Context context;
    public RetryWrapper keyValueStore;
    public String cachedAppName;
    public FallbackStore fallbackStore;

    public DeviceInfo(Context context, RetryWrapper keyValueStore, FallbackStore fallbackStore) {
        this.context = context;
        this.keyValueStore = keyValueStore;
        this.fallbackStore = fallbackStore;
    }

    /**
     * Maps a storage permission type to checkPermission's result: 1 checks read external storage,
     * 2 checks write, and any other nonzero value returns 0. A type of 0 reaches throw null, which
     * throws a NullPointerException.
     */
    public final int checkStoragePermission(int storagePermissionType) {
        if (storagePermissionType == 0) {
            throw null;
        }
        switch (storagePermissionType - 1) {
            case 0:
                return checkPermission("android.permission.READ_EXTERNAL_STORAGE");
            case 1:
                return checkPermission("android.permission.WRITE_EXTERNAL_STORAGE");
            default:
                return 0;
        }
    }

    /**
     * Returns 1 below API 19 or when the permission is granted, and 2 on API 19 to 22. On API
     * 23+ it returns 3 only if the manifest lists the permission, otherwise 2.
     */
    public final int checkPermission(String permission) {
        int sdkVersion = Build.VERSION.SDK_INT;
        boolean permissionGranted = false;

        // The SDK check comes first, so below API 19 the context is never asked.
        if (sdkVersion < 19 || context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
            return 1;
        } else if (sdkVersion < 23) {
            return 2;
        } else {
            // On API 23+ the permission is only requestable when it is declared in the manifest
            Context context = this.context;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
                if (packageInfo.requestedPermissions != null) {
                    for (String rp : packageInfo.requestedPermissions) {
                        if (rp.equals(permission)) {
                            permissionGranted = true;
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
                // A failure while reading the package info is only logged. The flag stays false
                // and the method returns 2.
                Log2.logError("Helpshift_Permissions", "Error checking permission in Manifest : ", ex, null);
            }
            if (permissionGranted) {
                return 3;
            } else {
                return 2;
            }

        }
    }

    public final String getAppName() {
        String name = null;
        Context context = this.context;
        try {
            name = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        } catch (Exception ex) {
            Log2.logError("Helpshift_AppUtil", "Error getting application name", ex, null);
        }
        // A null label and an exception while reading it both end here and yield "Support".
        if (name == null) {
            name = "Support";
        }
        return name;
    }

    /**
     * Looks up the id in this order: cached field, key-value store, fallback store, then a new
     * random UUID. Whichever store holds the id, it is written into the other, so both agree
     * afterwards. Example: the key-value store is empty but the fallback holds an id; that id is
     * returned and also written back to the key-value store. Only the first call touches the
     * stores; later calls return the field.
     */
    public final String getDeviceId() {
        if (deviceId != null) {
            return deviceId;
        }
        deviceId = keyValueStore.getString("key_support_device_id");
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = (String) fallbackStore.get("key_support_device_id");
            if (!StringUtils.isEmpty(deviceId)) {
                keyValueStore.putString("key_support_device_id", deviceId);
            }
        } else {
            fallbackStore.put("key_support_device_id", deviceId);
        }
        // The id is still empty here only when neither store had one. The fresh UUID is saved to
        // both stores so later lookups find it.
        if (StringUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            keyValueStore.putString("key_support_device_id", deviceId);
            fallbackStore.put("key_support_device_id", deviceId);
        }
        return deviceId;
    }

    public final Locale getLocale() {
        Configuration conf = context.getResources().getConfiguration();
        // From API 24 the configuration holds a locale list, and its first entry is the primary
        // locale. Older releases expose only the single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return conf.getLocales().get(0);
        } else {
            return conf.locale;
        }
    }

    public final String getAppIdentifier() {
        return context.getPackageName();
    }

}
