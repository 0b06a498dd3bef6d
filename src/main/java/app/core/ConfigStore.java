package app.core;

import app.data.UserDbHelper;

/**
 * The support configuration's database: the user database (UserDbHelper).
 */
public final class ConfigStore {
    public final UserDbHelper dbHelper;

    public ConfigStore(UserDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }
}
