package app.logrecords;

/**
 * One stored log record: its UTC date text, level, message, stack trace, extras (JSON array) and the
 * SDK version that wrote it.
 */
public final class LogRecord {
    public final String date;
    public final String level;
    public final String message;
    public final String stackTrace;
    public final String extras;
    public final String sdkVersion;

    public LogRecord(String date, String level, String message, String stackTrace, String extras, String sdkVersion) {
        this.date = date;
        this.level = level;
        this.message = message;
        this.stackTrace = stackTrace;
        this.extras = extras;
        this.sdkVersion = sdkVersion;
    }
}
