package app.logstore;

import app.logrecords.LogRecord;

/**
 * Where log records are written.
 */
public interface LogSink {
    void insert(LogRecord record);
}
