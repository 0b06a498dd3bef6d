package schema;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import logging.Log2;

/**
 * An SQLite helper whose database is laid out by a SchemaDefinition: a new database gets the
 * create statements, an older one the definition's migrations, and a failed migration recreates
 * every table empty.
 */
public class SupportBase extends SQLiteOpenHelper {
    /**
     * What a subclass registers in mSupportHost as the owner of the helper.
     */
    public interface SupportHost {
    }

    public final SchemaDefinition definition;
    public SupportHost mSupportHost;

    public SupportBase(Context context, SchemaDefinition definition) {
        super(context, definition.getDatabaseName(), null, definition.version());
        this.definition = definition;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        for (String statement : definition.createStatements()) {
            database.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        try {
            for (Migration migration : definition.migrations(oldVersion)) {
                migration.migrate(database);
            }
        } catch (Exception e) {
            Log2.error(definition.getTag(), "Migration from version " + oldVersion + " failed, recreating the tables", e);
            resetTables(database);
        }
    }

    /**
     * Drops every table of the definition and creates them again; all rows are lost.
     */
    public final void resetTables(SQLiteDatabase database) {
        new RecreateSchemaMigration(definition).migrate(database);
    }
}
