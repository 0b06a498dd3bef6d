package logging;

import android.util.Log;

import app.core2.SdkContext;
import app.logextras.LogExtra;
import app.logging.HsLogger;
import app.support.SdkActions;

/**
 * The support part's log: a tag, a message, an optional throwable and optional extras, which are
 * appended to the message when given. Each record also goes to the installed part's HsLogger (the tag
 * as an extra): debug and info as traces, warnings, and errors; it stores those at its remote level.
 */
public final class Log2 {
    private Log2() {
    }

    public static void debug(String tag, String message, Throwable throwable, Object extras) {
        Log.d(tag, withExtras(message, extras), throwable);
        HsLogger logger = logger();
        if (logger != null) {
            logger.logTrace(throwables(throwable), new LogExtra("tag", tag));
        }
    }

    public static void i(String tag, String message, Throwable throwable) {
        Log.i(tag, message, throwable);
        HsLogger logger = logger();
        if (logger != null) {
            logger.logTrace(throwables(throwable), new LogExtra("tag", tag));
        }
    }

    public static void warn(String tag, String message, Throwable throwable, Object extras) {
        Log.w(tag, withExtras(message, extras), throwable);
        HsLogger logger = logger();
        if (logger != null) {
            logger.logWarning(withExtras(message, extras), throwables(throwable), new LogExtra("tag", tag));
        }
    }

    public static void error(String tag, String message, Throwable throwable) {
        logError(tag, message, throwable, null);
    }

    public static void logError(String tag, String message, Throwable throwable, Object extras) {
        Log.e(tag, withExtras(message, extras), throwable);
        HsLogger logger = logger();
        if (logger != null) {
            logger.logError(withExtras(message, extras), throwables(throwable), new LogExtra("tag", tag));
        }
    }

    public static void logException(String tag, String message, Throwable throwable) {
        logError(tag, message, throwable, null);
    }

    private static String withExtras(String message, Object extras) {
        return extras == null ? message : message + " " + extras;
    }

    /** The installed support part's log store, or null before it is installed. */
    private static HsLogger logger() {
        SdkContext root = SdkActions.getContext();
        return root == null ? null : root.components.logger;
    }

    private static Throwable[] throwables(Throwable throwable) {
        return throwable == null ? null : new Throwable[]{throwable};
    }
}
