package app.records;

import app.data.UserDbHelper;

/**
 * Records kept in the user database (UserDbHelper).
 */
public final class RecordStore {
    public final UserDbHelper dbHelper;

    public RecordStore(UserDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }
}
