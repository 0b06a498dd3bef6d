/*
 * Reads and deletes each user's redaction record in the user database's redaction_info_table,
 * keyed by user_local_id. Both methods lock the shared UserDbHelper, so a read and a delete never
 * overlap. Any failure is logged and swallowed rather than thrown.
 */
package app.data;

import android.database.Cursor;

import app.redaction.RedactionInfo;
import app.redaction.RedactionState;
import logging.Log2;

/**
 * The users' redaction records in the user database.
 */
public final class UserDataStore {
    public final UserDbHelper dbHelper;

    public UserDataStore(UserDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Null when the user has no record or the read fails.
     */
    public RedactionInfo getRedactionInfo(long userLocalId) {
        synchronized (dbHelper) {
            try (Cursor cursor = dbHelper.openHelper.getReadableDatabase().query("redaction_info_table", null,
                    "user_local_id = ?", new String[]{String.valueOf(userLocalId)}, null, null, null)) {
                if (!cursor.moveToFirst()) {
                    return null;
                }
                // The stored redaction_state is read as a RedactionState ordinal. A number outside
                // that enum's range throws, and the catch below turns that into null, as does a
                // missing column.
                return new RedactionInfo(userLocalId,
                        RedactionState.values()[cursor.getInt(cursor.getColumnIndexOrThrow("redaction_state"))],
                        cursor.getInt(cursor.getColumnIndexOrThrow("redaction_type")));
            } catch (Exception e) {
                Log2.logException("Helpshift_UserDB", "Error in reading redaction detail of the user", e);
                return null;
            }
        }
    }

    public void removeRedactionInfo(long userLocalId) {
        synchronized (dbHelper) {
            // A failed delete is only logged, so the caller cannot tell that the record may still
            // be there.
            try {
                dbHelper.openHelper.getWritableDatabase().delete("redaction_info_table", "user_local_id = ?",
                        new String[]{String.valueOf(userLocalId)});
            } catch (Exception e) {
                Log2.logException("Helpshift_UserDB", "Error in deleting redaction detail of the user", e);
            }
        }
    }
}
