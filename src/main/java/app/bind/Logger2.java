package app.bind;

import android.util.Log;

import java.util.Locale;

/**
 * Logs under one tag; a message is formatted with its arguments only when its priority is
 * loggable.
 */
public final class Logger2 {
    public final String tag;

    public Logger2(String tag) {
        this.tag = tag;
    }

    public final void log(int priority, String format, Object[] args) {
        if (Log.isLoggable(tag, priority)) {
            Log.println(priority, tag, String.format(Locale.US, format, args));
        }
    }

    public final void error(String message) {
        Log.e(tag, message);
    }
}
