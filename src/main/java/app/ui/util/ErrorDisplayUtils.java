package app.ui.util;

import android.view.View;
import android.widget.Toast;

import app.errors.ErrorCodeType;

/**
 * Shows a support error briefly over the screen that holds the view.
 */
public final class ErrorDisplayUtils {
    private ErrorDisplayUtils() {
    }

    public static void show(ErrorCodeType code, View view) {
        Toast.makeText(view.getContext(), String.valueOf(code), Toast.LENGTH_SHORT).show();
    }
}
