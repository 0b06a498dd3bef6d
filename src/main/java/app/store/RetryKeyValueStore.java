/*
 * Keeps the inherited store backed by a SQLite helper at schema version 1, and reopen swaps in a
 * fresh helper and wrapper.
 */
package app.store;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import logging.Log2;

import app.keyvalue.KeyValueWrapper;

import app.schema.SchemaVersion;

import app.base.BaseStore;

import app.retry.RetryDbHelper;

public final class RetryKeyValueStore extends BaseStore {
    public final Context context;
    public RetryDbHelper dbHelper;

    public RetryKeyValueStore(Context context) {
        super(1);

        this.context = context;
        this.dbHelper = new RetryDbHelper(context, new SchemaVersion(1));
        this.store = new KeyValueWrapper(this.dbHelper);
    }

    @Override
    public final void reopen() {
        try {
            // A failure while closing the old helper is only logged, so a fresh helper and wrapper
            // are still created afterwards; constructor and reopen must use the same schema
            // version.
            SQLiteOpenHelper ex = this.dbHelper;
            if(ex != null) {
                ex.close();
            }
        } catch (Exception ex) {
            Log2.error("Helpshift_RetryKeyValue", "Error in closing DB", ex);
        }
        this.dbHelper = new RetryDbHelper(this.context, new SchemaVersion(1));
        this.store = new KeyValueWrapper(this.dbHelper);
    }
}
