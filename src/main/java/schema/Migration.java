/*
 * One step that changes an SQLite database; failures surface as exceptions.
 */
package schema;

import android.database.sqlite.SQLiteDatabase;

public interface Migration {
    void migrate(SQLiteDatabase database) throws Exception;
}
