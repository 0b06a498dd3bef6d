/*
 * Turns each row of a LOG_MESSAGES cursor into a LogRecord, reading the columns in the
 * constructor's parameter order.
 */
package app.logmapper;

import android.database.Cursor;

import app.logrecords.LogRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the rows of LOG_MESSAGES into log records.
 */
public final class LogRecordMapper {
    private LogRecordMapper() {
    }

    public static List<LogRecord> fromCursor(Cursor cursor) {
        ArrayList<LogRecord> records = new ArrayList<>();
        // moveToNext starts from the cursor's current position, so a fresh cursor yields every row
        // and an empty one an empty list; the cursor is left open for the caller.
        while (cursor.moveToNext()) {
            records.add(new LogRecord(cursor.getString(cursor.getColumnIndexOrThrow("TIMESTAMP")),
                    cursor.getString(cursor.getColumnIndexOrThrow("LEVEL")),
                    cursor.getString(cursor.getColumnIndexOrThrow("MESSAGE")),
                    cursor.getString(cursor.getColumnIndexOrThrow("STACKTRACE")),
                    cursor.getString(cursor.getColumnIndexOrThrow("EXTRAS")),
                    cursor.getString(cursor.getColumnIndexOrThrow("SDK_VERSION"))));
        }
        return records;
    }
}
