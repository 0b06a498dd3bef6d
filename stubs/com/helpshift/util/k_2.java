// Stand-in for the support-chat library's view animation helper (the library is not served): fade a view in (a),
// fade it out and hide it, ready to be shown again (b), rotate it to an angle (c).
package com.helpshift.util;

import android.view.View;

public final class k_2 {
    private k_2() {
    }

    public static void a(View view) {
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(200).start();
    }

    public static void b(View view) {
        view.animate().alpha(0f).setDuration(200).withEndAction(() -> {
            view.setVisibility(View.GONE);
            // hidden, it is ready to be shown again
            view.setAlpha(1f);
        }).start();
    }

    public static void c(View view, float angle) {
        view.animate().rotation(angle).setDuration(200).start();
    }
}
