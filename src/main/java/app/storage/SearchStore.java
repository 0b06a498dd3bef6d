/*
 * Stores per-user search trees and their models in two tables: si_tree_table rows carry
 * user_local_id, and si_models_table rows carry tree_local_id. The read methods bind the id as a
 * query argument and use only the first matching row. They return null when nothing matches or an
 * exception is logged, and they close any opened cursor. deleteModel and deleteTreeRecord insert
 * rows and then link them, deleting the inserted row when linking reports failure. Reads take no
 * lock on the database.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.session.SessionContext;
import app.intentdb.QuaraToDatabase;
import logging.Log2;
import app.quarato.QuaraToModel;
import app.quarato.QuaraToTree;
import app.util.Results;

/**
 * All SearchStore instances share one process-wide QuaraToDatabase. The writes and
 * deleteTreeAndModel lock on it.
 */
public final class SearchStore {

    public final QuaraToDatabase database;

    /**
     * The class lock makes sure the shared database is created only once, even when two stores are
     * built at the same time.
     */
    public SearchStore(Context context) {
        QuaraToDatabase instance;
        synchronized (QuaraToDatabase.class) {
            if (QuaraToDatabase.instance == null) {
                QuaraToDatabase.instance = new QuaraToDatabase(context);
            }
            instance = QuaraToDatabase.instance;
        }
        this.database = instance;
    }

    /**
     * Finds the user's tree row, deletes the tree and then, only if that succeeded, its models.
     * Returns true only when both deletions report success. A missing tree row, a failed tree
     * delete or a logged exception all give false.
     */
    public final boolean deleteTreeAndModel(SessionContext userContext) {
        boolean modelDeleted = false;
        synchronized (database) {
            Cursor cursor = null;
            try {
                cursor = database.helper.getReadableDatabase().query("si_tree_table", null, "user_local_id = ? ", new String[]{String.valueOf(userContext.localId)}, null, null, null);
                if (cursor.moveToFirst()) {
                    // The tree row's local_id is the id handed to both deletion steps.
                    long localId = cursor.getLong(cursor.getColumnIndex("local_id"));
                    modelDeleted = database.deleteTree(localId);
                    if (modelDeleted) {
                        modelDeleted = database.deleteModels(localId);
                    }
                }
            } catch (Exception e) {
                Log2.error("Helpshift_SiDB", "Error in deleting the tree and model", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return modelDeleted;
    }

    /**
     * Builds the model from the first row whose tree_local_id matches. Returns null when none
     * matches or the query throws.
     */
    public final QuaraToModel readSearchModel(long treeLocalId) {
        QuaraToModel searchModel = null;
        Cursor cursor = null;
        try {
            String[] selectionArgs = {String.valueOf(treeLocalId)};
            QuaraToDatabase db = database;
            try {
                cursor = db.helper.getReadableDatabase().query("si_models_table", null, "tree_local_id = ? ", selectionArgs, null, null, null);
                if (cursor.moveToFirst()) {
                    searchModel = db.readModel(cursor);
                }

            } catch (Exception ex) {
                Log2.error("Helpshift_SiDB", "Error in reading the search model ", ex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return searchModel;
    }

    /**
     * Loads the models for the tree row's local_id first so readTree can attach them to the tree
     * it builds. Returns null when the user has no tree row or any step throws.
     */
    public final QuaraToTree readSearchTree(SessionContext userContext) {
        QuaraToTree treeRecord = null;
        Cursor cursor = null;
        try {
            long userLocalId = userContext.localId;
            QuaraToDatabase db = database;
            String[] selectionArgs = {String.valueOf(userLocalId)};
            try {
                cursor = db.helper.getReadableDatabase().query("si_tree_table", null, "user_local_id = ? ", selectionArgs, null, null, null);
                if (cursor.moveToFirst()) {
                    long localId = cursor.getLong(cursor.getColumnIndex("local_id"));
                    QuaraToModel searchModel = db.toModel(db.queryModel(localId));
                    treeRecord = db.readTree(cursor, searchModel);
                }

            } catch (Exception ex) {
                Log2.error("Helpshift_SiDB", "Error in reading smart intent tree", ex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return treeRecord;
    }

    /**
     * Inserts a model row for the tree, then links it using model.remoteId. Returns true only if
     * both steps succeed. Example: the insert returns 7 and linkModel reports failure, so
     * deleteModel(7) runs and the result is false.
     */
    public final boolean deleteModel(long treeLocalId, QuaraToModel model) {
        synchronized (database) {
            ContentValues getValues = database.modelValues(treeLocalId, model);
            boolean modelNotDeleted = false;
            long modelLocalId = database.insert(getValues, "si_models_table");
            // An insert result of -1 marks a failed insert; nothing is linked and false is
            // returned.
            if (modelLocalId != -1L) {
                int nLinesUpdated = database.linkModel(modelLocalId, model.remoteId);
                if (Results.isFailure(nLinesUpdated)) {
                    database.deleteModel(modelLocalId);
                } else {
                    modelNotDeleted = true;
                }
            }
            return modelNotDeleted;
        }
    }

    /**
     * Inserts the tree row for the user, then inserts the record's models and links them to the
     * new tree. Returns true only when linking succeeds. A failed link deletes the tree row again,
     * and a failed tree insert skips the models entirely.
     */
    public final boolean deleteTreeRecord(SessionContext userContext, QuaraToTree searchTreeRecord) {
        boolean modelNotDeleted = false;
        synchronized (database) {
            ContentValues getValues = database.treeValues(searchTreeRecord, userContext);
            long treeLocalId = database.insert(getValues, "si_tree_table");
            if (treeLocalId != -1) {
                long remoteModelId = database.insertModels(searchTreeRecord.models);
                int nLinesUpdated = database.linkModels(treeLocalId, remoteModelId);
                if (Results.isFailure(nLinesUpdated)) {
                    database.deleteTree(treeLocalId);
                } else {
                    modelNotDeleted = true;
                }
            }
            return modelNotDeleted;
        }
    }

}
