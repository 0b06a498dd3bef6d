package logging;

import android.util.Log;

/**
 * The support part's log: a tag, a message, an optional throwable and optional extras, which are
 * appended to the message when given.
 */
public final class Log2 {
    private Log2() {
    }

    public static void debug(String tag, String message, Throwable throwable, Object extras) {
        Log.d(tag, withExtras(message, extras), throwable);
    }

    public static void i(String tag, String message, Throwable throwable) {
        Log.i(tag, message, throwable);
    }

    public static void warn(String tag, String message, Throwable throwable, Object extras) {
        Log.w(tag, withExtras(message, extras), throwable);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    public static void logError(String tag, String message, Throwable throwable, Object extras) {
        Log.e(tag, withExtras(message, extras), throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }

    private static String withExtras(String message, Object extras) {
        return extras == null ? message : message + " " + extras;
    }
}
