package app.data;

/**
 * Reads the user database's legacy records (UserDbHelper), for the network calls that need them.
 */
public final class ErrorMapper {
    public final UserDbHelper dbHelper;

    public ErrorMapper(UserDbHelper dbHelper) {
        this.dbHelper = dbHelper;
    }
}
