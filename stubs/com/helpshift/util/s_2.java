// Stand-in for the support-chat library's view state helper (the library is not served): shown (a), right-to-left
// layout (b), hidden (c).
package com.helpshift.util;

import android.view.View;

public final class s_2 {
    private s_2() {
    }

    public static boolean a(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean b(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean c(View view) {
        return view == null || view.getVisibility() != View.VISIBLE;
    }
}
