// Stand-in for the support-chat library's theme colour helper (the library is not served): reads a colour from the
// theme (b), tints a drawable with a theme colour (e), sets a view's background drawable tinted with one (f).
package com.helpshift.util;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

public final class e0_2 {
    private e0_2() {
    }

    public static int b(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0xFF000000;
        }
        if (value.resourceId != 0 && value.type != TypedValue.TYPE_INT_COLOR_ARGB8) {
            return ContextCompat.getColorStateList(context, value.resourceId).getDefaultColor();
        }
        return value.data;
    }

    public static void e(Context context, Drawable drawable, int attr) {
        if (drawable != null) {
            drawable.mutate().setColorFilter(b(context, attr), PorterDuff.Mode.SRC_IN);
        }
    }

    public static void f(Context context, View view, int drawableRes, int attr) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        e(context, drawable, attr);
        view.setBackground(drawable);
    }
}
