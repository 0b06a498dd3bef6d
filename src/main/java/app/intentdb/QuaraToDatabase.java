/*
 * Stores smart-intent trees and their models in two SQLite tables and turns rows back into model
 * objects. Models go in first: insertModels stores them with tree_local_id -1, and linkModels then
 * moves those rows under the local id that inserting treeValues returned. After that, linkModel
 * keeps one row per server id within a tree. The write methods catch every exception, log it under
 * one tag and return -1, 0 or false. The query and read methods let exceptions reach the caller.
 */
package app.intentdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.quarato.QuaraToModel;
import app.quarato.QuaraToTree;
import app.session.SessionContext;
import app.ui2.SupportView;
import logging.Log2;
import schema.Migration;
import schema.RecreateSchemaMigration;
import schema.SchemaDefinition;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The smart-intent database (one per process): each user's tree (si_tree_table) and the models
 * of each tree (si_models_table). helper and dbHelper are the one SQLite helper.
 */
public final class QuaraToDatabase {
    public static QuaraToDatabase instance;

    public final SupportView helper;
    public final SupportView dbHelper;

    public QuaraToDatabase(Context context) {
        this.helper = new SupportView(context, new Schema());
        this.dbHelper = helper;
    }

    /**
     * Returns the new row id, or -1 both when SQLite reports an insert error and when opening the
     * database or inserting throws, so callers test one value.
     */
    public long insert(ContentValues values, String table) {
        try {
            return helper.getWritableDatabase().insert(table, null, values);
        } catch (Exception e) {
            Log2.error("Helpshift_SiDB", "Error in insert into " + table, e);
            return -1L;
        }
    }

    public ContentValues treeValues(QuaraToTree tree, SessionContext user) {
        // No local_id is put, so SQLite's AUTOINCREMENT assigns one; the caller learns it from
        // insert's return value.
        ContentValues values = new ContentValues();
        values.put("user_local_id", user.localId);
        values.put("version", tree.version);
        values.put("tree", tree.tree);
        values.put("last_refreshed_at", tree.lastRefreshedAt);
        return values;
    }

    public ContentValues modelValues(long treeLocalId, QuaraToModel model) {
        ContentValues values = new ContentValues();
        values.put("tree_local_id", treeLocalId);
        values.put("remote_id", model.remoteId);
        values.put("version", model.version);
        values.put("model", model.model);
        values.put("last_refreshed_at", model.lastRefreshedAt);
        return values;
    }

    /**
     * Inserts models that belong to no tree yet (tree_local_id -1); returns the row id of the last
     * one, or -1 when there was none or an insert failed.
     */
    public long insertModels(List<QuaraToModel> models) {
        // Starting at -1 makes an empty list return -1, the same value as a failure.
        long rowId = -1L;
        for (QuaraToModel model : models) {
            rowId = insert(modelValues(-1L, model), "si_models_table");
            // Stops at the first failure; rows inserted before it stay with tree_local_id -1.
            if (rowId == -1L) {
                return -1L;
            }
        }
        return rowId;
    }

    /**
     * Gives the tree the models inserted without one, up to the given row id; returns the number of
     * rows linked.
     */
    public int linkModels(long treeLocalId, long lastModelLocalId) {
        ContentValues values = new ContentValues();
        values.put("tree_local_id", treeLocalId);
        try {
            // AUTOINCREMENT ids only grow, so the bound lastModelLocalId covers the rows of the
            // latest insertModels call, and any row still at -1 with a lower id is linked too.
            // Example: models inserted as rows 5, 6 and 7 (insertModels returns 7) and tree row 3;
            // linkModels(3, 7) sets tree_local_id 3 on rows 5 to 7 and returns 3.
            return helper.getWritableDatabase().update("si_models_table", values, "tree_local_id = -1 AND local_id <= ?",
                    new String[]{String.valueOf(lastModelLocalId)});
        } catch (Exception e) {
            Log2.error("Helpshift_SiDB", "Error in linking models", e);
            return 0;
        }
    }

    /**
     * Makes the given model row the one with that server id: other rows with the same server id
     * under the same tree are dropped; returns the number of rows kept (1) or 0 on failure.
     */
    public int linkModel(long modelLocalId, String remoteId) {
        try {
            // The subquery finds the given row's tree, and local_id != ? spares the row itself, so
            // only its duplicates of remoteId in that same tree are deleted.
            helper.getWritableDatabase().delete("si_models_table",
                    "remote_id = ? AND local_id != ? AND tree_local_id = (SELECT tree_local_id FROM si_models_table WHERE local_id = ?)",
                    new String[]{remoteId, String.valueOf(modelLocalId), String.valueOf(modelLocalId)});
            // Counting after the delete gives 1 when the row exists and 0 when modelLocalId names
            // no row.
            return (int) android.database.DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "si_models_table",
                    "local_id = ?", new String[]{String.valueOf(modelLocalId)});
        } catch (Exception e) {
            Log2.error("Helpshift_SiDB", "Error in linking model", e);
            return 0;
        }
    }

    public boolean deleteTree(long treeLocalId) {
        try {
            // The tree's models are not touched here; deleteModels removes them separately.
            helper.getWritableDatabase().delete("si_tree_table", "local_id = ?", new String[]{String.valueOf(treeLocalId)});
            return true;
        } catch (Exception e) {
            Log2.error("Helpshift_SiDB", "Error in deleting tree", e);
            return false;
        }
    }

    public boolean deleteModels(long treeLocalId) {
        try {
            helper.getWritableDatabase().delete("si_models_table", "tree_local_id = ?", new String[]{String.valueOf(treeLocalId)});
            return true;
        } catch (Exception e) {
            Log2.error("Helpshift_SiDB", "Error in deleting models", e);
            return false;
        }
    }

    public boolean deleteModel(long modelLocalId) {
        try {
            helper.getWritableDatabase().delete("si_models_table", "local_id = ?", new String[]{String.valueOf(modelLocalId)});
            return true;
        } catch (Exception e) {
            Log2.error("Helpshift_SiDB", "Error in deleting model", e);
            return false;
        }
    }

    public Cursor queryModel(long treeLocalId) {
        // The caller owns the returned cursor and must close it, for example through toModel; an
        // exception while opening the database is not caught here.
        return helper.getReadableDatabase().query("si_models_table", null, "tree_local_id = ? ",
                new String[]{String.valueOf(treeLocalId)}, null, null, null);
    }

    /**
     * The first model of the cursor (which it closes), or null.
     */
    public QuaraToModel toModel(Cursor cursor) {
        try {
            // moveToFirst is false on an empty cursor, which gives null; the finally closes the
            // cursor on both paths, even when readModel throws.
            return cursor.moveToFirst() ? readModel(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public QuaraToModel readModel(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException for an absent column, so the
        // cursor must carry these columns of si_models_table, as one from queryModel with its null
        // projection does.
        return new QuaraToModel(cursor.getString(cursor.getColumnIndexOrThrow("remote_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("version")),
                cursor.getString(cursor.getColumnIndexOrThrow("model")),
                cursor.getLong(cursor.getColumnIndexOrThrow("last_refreshed_at")));
    }

    public QuaraToTree readTree(Cursor cursor, QuaraToModel model) {
        // The tree gets at most one model: a null model gives an empty list, otherwise a
        // one-element list.
        return new QuaraToTree(cursor.getLong(cursor.getColumnIndexOrThrow("local_id")),
                cursor.getLong(cursor.getColumnIndexOrThrow("version")),
                cursor.getString(cursor.getColumnIndexOrThrow("tree")),
                model == null ? Collections.emptyList() : Collections.singletonList(model),
                cursor.getLong(cursor.getColumnIndexOrThrow("last_refreshed_at")));
    }

    static final class Schema implements SchemaDefinition {
        @Override
        public String getDatabaseName() {
            return "__hs_db_smart_intents";
        }

        @Override
        public List<String> tableNames() {
            return Arrays.asList("si_tree_table", "si_models_table");
        }

        @Override
        public List<String> createStatements() {
            // local_id in both tables is INTEGER PRIMARY KEY AUTOINCREMENT, which linkModels'
            // ordered bound relies on; tree_local_id has no foreign key, so only the methods above
            // tie models to trees.
            return Arrays.asList(
                    "CREATE TABLE si_tree_table (local_id INTEGER PRIMARY KEY AUTOINCREMENT, user_local_id INTEGER, version INTEGER, tree TEXT, last_refreshed_at INTEGER)",
                    "CREATE TABLE si_models_table (local_id INTEGER PRIMARY KEY AUTOINCREMENT, tree_local_id INTEGER, remote_id TEXT, version INTEGER, model TEXT, last_refreshed_at INTEGER)");
        }

        @Override
        public List<Migration> migrations(int fromVersion) {
            // Every fromVersion gets the same single RecreateSchemaMigration, since version() is
            // 1.
            return Collections.singletonList(new RecreateSchemaMigration(this));
        }

        @Override
        public String getTag() {
            return "Helpshift_SiDB";
        }

        @Override
        public int version() {
            return 1;
        }
    }
}
