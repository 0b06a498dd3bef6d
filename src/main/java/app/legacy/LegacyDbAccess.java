package app.legacy;

import app.data.UserDbHelper;

/**
 * The database into which an older install's records are migrated (the user database).
 */
public final class LegacyDbAccess {
    public final UserDbHelper userDb;

    public LegacyDbAccess(UserDbHelper userDb) {
        this.userDb = userDb;
    }
}
