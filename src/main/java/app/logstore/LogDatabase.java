/*
 * Writes log records into LOG_MESSAGES through an SQLite helper built from the nested Schema, one
 * column per LogRecord field. LOCK is static, so inserts from every LogDatabase instance in the
 * process exclude one another and any reader that takes the same lock.
 */
package app.logstore;

import android.content.ContentValues;
import android.content.Context;

import app.logrecords.LogRecord;
import app.ui2.SupportView;
import schema.Migration;
import schema.RecreateSchemaMigration;
import schema.SchemaDefinition;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The support log's database: the table LOG_MESSAGES. Reads and writes hold LOCK.
 */
public final class LogDatabase implements LogSink {
    public static final Object LOCK = new Object();
    public final SupportView dbHelper;

    public LogDatabase(Context context) {
        this.dbHelper = new SupportView(context, new Schema());
    }

    @Override
    public void insert(LogRecord record) {
        // The values are built outside the lock, so LOCK is held only for the database call.
        ContentValues values = new ContentValues();
        values.put("TIMESTAMP", record.date);
        values.put("LEVEL", record.level);
        values.put("MESSAGE", record.message);
        values.put("STACKTRACE", record.stackTrace);
        values.put("EXTRAS", record.extras);
        values.put("SDK_VERSION", record.sdkVersion);
        synchronized (LOCK) {
            // The row id that insert returns is not used, so the caller gets no result either way.
            dbHelper.getWritableDatabase().insert("LOG_MESSAGES", null, values);
        }
    }

    static final class Schema implements SchemaDefinition {
        @Override
        public String getDatabaseName() {
            return "__hs_log_store";
        }

        @Override
        public List<String> tableNames() {
            return Collections.singletonList("LOG_MESSAGES");
        }

        @Override
        public List<String> createStatements() {
            // ID is the only column that insert leaves unset; AUTOINCREMENT assigns it in write
            // order.
            return Arrays.asList("CREATE TABLE LOG_MESSAGES (ID INTEGER PRIMARY KEY AUTOINCREMENT, TIMESTAMP TEXT, LEVEL TEXT, MESSAGE TEXT, STACKTRACE TEXT, EXTRAS TEXT, SDK_VERSION TEXT)");
        }

        @Override
        public List<Migration> migrations(int fromVersion) {
            // With version() at 1, every fromVersion maps to the one RecreateSchemaMigration.
            return Collections.singletonList(new RecreateSchemaMigration(this));
        }

        @Override
        public String getTag() {
            return "Helpshift_LogDB";
        }

        @Override
        public int version() {
            return 1;
        }
    }
}
