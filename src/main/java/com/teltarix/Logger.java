package com.teltarix;

import android.util.Log;

/** The platform's log: Android's log under the caller's tag. */
public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
