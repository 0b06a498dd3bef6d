/*
 * Applies the shared typeface to every TextView in a view tree by walking ViewGroups recursively;
 * while typeface is unset, nothing changes.
 */
package ui;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives the support screens' texts the host's font (typeface, when the host set one).
 */
public final class ViewHelper {
    public static Typeface typeface;

    private ViewHelper() {
    }

    public static void setup(View view) {
        if (typeface == null || view == null) {
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth-first, so nested layouts get the font too.
            for (int i = 0; i < group.getChildCount(); i++) {
                setup(group.getChildAt(i));
            }
        }
    }
}
