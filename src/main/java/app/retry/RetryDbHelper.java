/*
 * Opens the SQLite database "__hs__kv_store" at the given schema version; it holds one table whose
 * key column is the primary key.
 */
package app.retry;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.keyvalue.KeyValueWrapper;
import app.schema.SchemaVersion;

/**
 * The database of the support part's key-value store (one table, key_value_store).
 */
public final class RetryDbHelper extends SQLiteOpenHelper {
    public RetryDbHelper(Context context, SchemaVersion version) {
        super(context, "__hs__kv_store", null, version.version);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS " + KeyValueWrapper.TABLE + " (key TEXT PRIMARY KEY, value BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it empty, so stored values are
        // discarded on upgrade, not migrated.
        database.execSQL("DROP TABLE IF EXISTS " + KeyValueWrapper.TABLE);
        onCreate(database);
    }
}
