/*
 * Migrates by dropping every table the schema definition names and then running all its create
 * statements, so existing data is discarded.
 */
package schema;

import android.database.sqlite.SQLiteDatabase;

public final class RecreateSchemaMigration implements Migration {
    public SchemaDefinition definition;

    public RecreateSchemaMigration(SchemaDefinition definition) {
        this.definition = definition;
    }

    @Override public final void migrate(SQLiteDatabase database) {
        // Dropping first lets the create statements run where those tables no longer exist.
        for (final String table : this.definition.tableNames()) database.execSQL("DROP TABLE IF EXISTS " + table);
        for (final String stmt : this.definition.createStatements()) database.execSQL(stmt);
    }
}
