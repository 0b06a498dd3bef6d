/*
 * Static helpers that read the current screen configuration and theme for the support screens, and
 * pass theme attribute ids to e0_2.e together with a drawable.
 */
package app.device;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.helpshift.util.e0_2;

/**
 * Device and theme facts for the support screens.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * A large or extra-large screen.
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // SIZE_LARGE and SIZE_XLARGE are the two highest size values, so >= accepts both, while
        // small, normal and undefined fail.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void tintProgressDrawable(Context context, Drawable drawable) {
        e0_2.e(context, drawable, android.R.attr.colorAccent);
    }

    /**
     * A float theme attribute (0 to 1) as an alpha of 0 to 255.
     */
    public static int getAttrInt(Context context, int attr) {
        TypedValue value = new TypedValue();
        // An attribute missing from the theme counts as fully opaque.
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 255;
        }
        // The cast truncates, so a value of 0.5 gives 127.
        return (int) (value.getFloat() * 255);
    }

    public static void tintReplyButton(Context context, Drawable drawable, boolean enabled) {
        // Disabled buttons pass the secondary text colour attribute instead of the accent.
        e0_2.e(context, drawable, enabled ? android.R.attr.colorAccent : android.R.attr.textColorSecondary);
    }
}
