/*
 * Maps issues and messages rows to and from ConversationModel and ChatMessage2 through paired
 * value and row converters over one process-wide SQLite helper. Every access through the helper
 * happens inside a synchronized instance method, so callers on different threads do not
 * interleave. Multi-row writes run in one transaction. Failures are logged under one tag and come
 * back as -1, false, null or a DbResult with success false. The exception is removeConversations,
 * where a failure to open the database is thrown.
 */
package persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.chat.model.ChatMessage2;
import app.faq.meta.FaqMeta;
import app.ui2.SupportView;
import com.helpshift.support.Faq;
import conversations.ConversationModel;
import logging.Log2;
import results.DbResult;
import schema.Migration;
import schema.RecreateSchemaMigration;
import schema.SchemaDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The support conversations' database (one per process): conversations (issues), their messages,
 * the FAQ suggestions that admins sent in them, and per-record metadata (conversation_meta, read as
 * FaqMeta). dbHelper, openHelper and helper are the one SQLite helper under the names its callers use.
 */
public final class ConversationDatabase {
    /**
     * Created lazily by getInstance and never reset afterwards.
     */
    private static ConversationDatabase instance;

    public final SupportView dbHelper;
    public final SupportView openHelper;
    public final SupportView helper;

    /**
     * All three fields hold the same SupportView object.
     */
    private ConversationDatabase(Context context) {
        this.dbHelper = new SupportView(context, new Schema());
        this.openHelper = dbHelper;
        this.helper = dbHelper;
    }

    /**
     * Synchronized on the class so that two threads cannot each create an instance. The
     * application context is preferred so the singleton does not hold on to an activity.
     */
    public static synchronized ConversationDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new ConversationDatabase(context.getApplicationContext() == null ? context : context.getApplicationContext());
        }
        return instance;
    }

    /**
     * _id is left out, so an update keeps the row's own id and an insert would get a fresh one.
     */
    public ContentValues conversationToValues(ConversationModel conversation) {
        ContentValues values = new ContentValues();
        values.put("server_id", conversation.serverId);
        values.put("user_local_id", conversation.userLocalId);
        values.put("local_uuid", conversation.localUuid);
        values.put("title", conversation.title);
        values.put("state", conversation.state);
        values.put("created_at", conversation.createdAt);
        values.put("updated_at", conversation.updatedAt);
        return values;
    }

    /**
     * seen is stored as 1 or 0; readMessageRow turns any non-zero value back into true.
     */
    private static ContentValues messageToValues(ChatMessage2 message) {
        ContentValues values = new ContentValues();
        values.put("server_id", message.serverId);
        values.put("conversation_id", message.conversationLocalId);
        values.put("body", message.body);
        values.put("type", message.type);
        values.put("author_name", message.authorName);
        values.put("created_at", message.createdAt);
        values.put("epoch_time_created_at", message.timestamp);
        values.put("seen", message.seen ? 1 : 0);
        values.put("meta", message.meta);
        return values;
    }

    /**
     * Columns are found by name, so their order in the CREATE statement does not matter. A missing
     * column throws, and the calling read logs that as a failure.
     */
    private static ChatMessage2 readMessageRow(Cursor cursor) {
        ChatMessage2 message = new ChatMessage2();
        // localId is the row's _id, which updateMessage and updateMessages use to find the row
        // again.
        message.localId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        message.serverId = cursor.getString(cursor.getColumnIndexOrThrow("server_id"));
        message.conversationLocalId = cursor.getLong(cursor.getColumnIndexOrThrow("conversation_id"));
        message.body = cursor.getString(cursor.getColumnIndexOrThrow("body"));
        message.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
        message.authorName = cursor.getString(cursor.getColumnIndexOrThrow("author_name"));
        message.createdAt = cursor.getString(cursor.getColumnIndexOrThrow("created_at"));
        message.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow("epoch_time_created_at"));
        message.seen = cursor.getInt(cursor.getColumnIndexOrThrow("seen")) != 0;
        message.meta = cursor.getString(cursor.getColumnIndexOrThrow("meta"));
        return message;
    }

    private static ConversationModel readConversationRow(Cursor cursor) {
        ConversationModel conversation = new ConversationModel();
        conversation.localId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        conversation.serverId = cursor.getString(cursor.getColumnIndexOrThrow("server_id"));
        conversation.userLocalId = cursor.getLong(cursor.getColumnIndexOrThrow("user_local_id"));
        conversation.localUuid = cursor.getString(cursor.getColumnIndexOrThrow("local_uuid"));
        conversation.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        conversation.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
        conversation.createdAt = cursor.getString(cursor.getColumnIndexOrThrow("created_at"));
        conversation.updatedAt = cursor.getString(cursor.getColumnIndexOrThrow("updated_at"));
        return conversation;
    }

    /**
     * Returns the new row id. It returns -1 both when SQLite rejects the row and when opening the
     * database or inserting throws.
     */
    public synchronized long insertMessage(ChatMessage2 message) {
        try {
            return dbHelper.getWritableDatabase().insert("messages", null, messageToValues(message));
        } catch (Exception e) {
            Log2.error("Helpshift_ConverDB", "Error in insert message", e);
            return -1L;
        }
    }

    public synchronized DbResult<List<Long>> insertMessages(List<ChatMessage2> messages) {
        ArrayList<Long> rowIds = new ArrayList<>();
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            // All inserts share one transaction. If one throws, endTransaction runs without
            // setTransactionSuccessful and rolls back the rows already inserted. A row SQLite
            // rejects without throwing shows up as -1 in the list while the rest commit.
            database.beginTransaction();
            for (ChatMessage2 message : messages) {
                rowIds.add(database.insert("messages", null, messageToValues(message)));
            }
            database.setTransactionSuccessful();
            return new DbResult<>(true, rowIds);
        } catch (Exception e) {
            Log2.error("Helpshift_ConverDB", "Error in insert messages", e);
            // On failure, the ids gathered so far are returned, though their rows were rolled
            // back.
            return new DbResult<>(false, rowIds);
        } finally {
            if (database != null) {
                // Runs on every path, including a failure inside the loop; it commits only when
                // setTransactionSuccessful was reached.
                database.endTransaction();
            }
        }
    }

    public synchronized void updateMessage(ChatMessage2 message) {
        try {
            // Overwrites every mapped column of the row whose _id is message.localId; if no row
            // matches, nothing changes and nothing is logged.
            dbHelper.getWritableDatabase().update("messages", messageToValues(message), "_id = ?",
                    new String[]{String.valueOf(message.localId)});
        } catch (Exception e) {
            Log2.error("Helpshift_ConverDB", "Error in update message", e);
        }
    }

    /**
     * Returns true once all updates committed in one transaction, even if some ids matched no row;
     * any throw rolls back all of them and returns false.
     */
    public synchronized boolean updateMessages(List<ChatMessage2> messages) {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getWritableDatabase();
            database.beginTransaction();
            for (ChatMessage2 message : messages) {
                database.update("messages", messageToValues(message), "_id = ?", new String[]{String.valueOf(message.localId)});
            }
            database.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            Log2.error("Helpshift_ConverDB", "Error in update messages", e);
            return false;
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
    }

    /**
     * Reuses readMessages with an _id match, e.g. localId 7 selects _id = '7'. An empty list gives
     * a null value, while success still reports whether the query ran.
     */
    public DbResult<ChatMessage2> readMessage(Long localId) {
        DbResult<List<ChatMessage2>> result = readMessages("_id = ?", new String[]{String.valueOf(localId)});
        return new DbResult<>(result.success, result.value.isEmpty() ? null : result.value.get(0));
    }

    /**
     * When several messages share the server id, the oldest by epoch_time_created_at comes back,
     * because readMessages sorts ascending.
     */
    public DbResult<ChatMessage2> readMessageByServerId(String serverId) {
        DbResult<List<ChatMessage2>> result = readMessages("server_id = ?", new String[]{serverId});
        return new DbResult<>(result.success, result.value.isEmpty() ? null : result.value.get(0));
    }

    /**
     * selection and selectionArgs go straight to SQLite, so a null selection reads every message.
     * Rows come back oldest first.
     */
    public synchronized DbResult<List<ChatMessage2>> readMessages(String selection, String[] selectionArgs) {
        ArrayList<ChatMessage2> messages = new ArrayList<>();
        try (Cursor cursor = dbHelper.getReadableDatabase().query("messages", null, selection, selectionArgs, null, null,
                "epoch_time_created_at ASC")) {
            while (cursor.moveToNext()) {
                messages.add(readMessageRow(cursor));
            }
            return new DbResult<>(true, messages);
        } catch (Exception e) {
            Log2.error("Helpshift_ConverDB", "Error in read messages", e);
            // On failure, the rows read before the error are still returned, flagged with success
            // false.
            return new DbResult<>(false, messages);
        }
    }

    /**
     * The first matching conversation with its messages, or null.
     */
    public synchronized ConversationModel readConversation(String selection, String[] selectionArgs) {
        ConversationModel conversation = null;
        // With no orderBy, SQLite decides which row comes first when several match.
        try (Cursor cursor = dbHelper.getReadableDatabase().query("issues", null, selection, selectionArgs, null, null, null)) {
            if (cursor.moveToFirst()) {
                conversation = readConversationRow(cursor);
            }
        } catch (Exception e) {
            Log2.error("Helpshift_ConverDB", "Error in read conversation", e);
        }
        // Messages are loaded in a second query after the cursor is closed. If that query fails,
        // the conversation gets the partial or empty list and the caller sees no failure.
        if (conversation != null) {
            conversation.messages = readMessages("conversation_id = ?", new String[]{String.valueOf(conversation.localId)}).value;
        }
        return conversation;
    }

    public synchronized DbResult<List<ConversationModel>> readConversations(long userLocalId) {
        ArrayList<ConversationModel> conversations = new ArrayList<>();
        // Sorted by _id, which is AUTOINCREMENT, so conversations come back in insertion order.
        try (Cursor cursor = dbHelper.getReadableDatabase().query("issues", null, "user_local_id = ?",
                new String[]{String.valueOf(userLocalId)}, null, null, "_id ASC")) {
            while (cursor.moveToNext()) {
                conversations.add(readConversationRow(cursor));
            }
        } catch (Exception e) {
            Log2.error("Helpshift_ConverDB", "Error in read conversations", e);
            // A failed query returns before any messages are attached, with whatever rows were
            // read.
            return new DbResult<>(false, conversations);
        }
        // One message query per conversation: n conversations cost n + 1 queries in all.
        for (ConversationModel conversation : conversations) {
            conversation.messages = readMessages("conversation_id = ?", new String[]{String.valueOf(conversation.localId)}).value;
        }
        return new DbResult<>(true, conversations);
    }

    public synchronized boolean updateConversation(ConversationModel conversation) {
        try {
            // Returns true only when a row with conversation.localId existed and was updated.
            return dbHelper.getWritableDatabase().update("issues", conversationToValues(conversation), "_id = ?",
                    new String[]{String.valueOf(conversation.localId)}) > 0;
        } catch (Exception e) {
            Log2.error("Helpshift_ConverDB", "Error in update conversation", e);
            return false;
        }
    }

    public synchronized void removeConversations(List<ConversationModel> conversations) {
        // The database is opened outside the try, so a failure to open it propagates to the caller
        // instead of being logged.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        database.beginTransaction();
        try {
            for (ConversationModel conversation : conversations) {
                String[] args = {String.valueOf(conversation.localId)};
                // Each conversation's messages and issue row are deleted in the shared
                // transaction, so a throw anywhere rolls back every removal made so far.
                database.delete("messages", "conversation_id = ?", args);
                database.delete("issues", "_id = ?", args);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log2.error("Helpshift_ConverDB", "Error in delete conversations", e);
        } finally {
            database.endTransaction();
        }
    }

    public synchronized FaqMeta readFaqMeta(long id) {
        try (Cursor cursor = dbHelper.getReadableDatabase().query("conversation_meta", null, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null)) {
            // No row with that id gives null, the same as a failed read.
            if (!cursor.moveToFirst()) {
                return null;
            }
            int helpful = cursor.getColumnIndexOrThrow("helpful");
            int viewCount = cursor.getColumnIndexOrThrow("view_count");
            // helpful and view_count may be SQL NULL and are then read as null rather than false
            // or 0. The sixth argument is passed as null.
            return new FaqMeta(id,
                    cursor.getString(cursor.getColumnIndexOrThrow("title")),
                    cursor.getString(cursor.getColumnIndexOrThrow("body")),
                    cursor.getString(cursor.getColumnIndexOrThrow("url")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("updated_at")),
                    null,
                    cursor.getInt(cursor.getColumnIndexOrThrow("status")),
                    cursor.getString(cursor.getColumnIndexOrThrow("category")),
                    cursor.getString(cursor.getColumnIndexOrThrow("section")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("published")) != 0,
                    cursor.getString(cursor.getColumnIndexOrThrow("language")),
                    cursor.isNull(helpful) ? null : cursor.getInt(helpful) != 0,
                    cursor.isNull(viewCount) ? null : cursor.getLong(viewCount));
        } catch (Exception e) {
            Log2.error("Helpshift_ConverDB", "Error in read conversation meta", e);
            return null;
        }
    }

    public synchronized void saveFaqMeta(FaqMeta meta) {
        ContentValues values = new ContentValues();
        values.put("_id", meta.createdAt);
        values.put("title", meta.title);
        values.put("body", meta.body);
        values.put("url", meta.url);
        values.put("updated_at", meta.updatedAt);
        values.put("status", meta.status);
        values.put("category", meta.category);
        values.put("section", meta.section);
        values.put("published", meta.published ? 1 : 0);
        values.put("language", meta.language);
        // helpful keeps three states: null for unset, 1 for true, 0 for false.
        values.put("helpful", meta.helpful == null ? null : meta.helpful ? 1 : 0);
        values.put("view_count", meta.viewCount);
        try {
            // CONFLICT_REPLACE turns a save with an _id that already exists into a replacement of
            // that row rather than a failure.
            dbHelper.getWritableDatabase().insertWithOnConflict("conversation_meta", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            Log2.error("Helpshift_ConverDB", "Error in save conversation meta", e);
        }
    }

    /**
     * Maps a Faq onto the faq_suggestions columns. No _id is set, so inserting these values gets a
     * fresh row id each time.
     */
    public static ContentValues faqValues(Faq faq) {
        ContentValues values = new ContentValues();
        values.put("publish_id", faq.h);
        values.put("language", faq.i);
        values.put("question_id", faq.o);
        values.put("section_id", faq.task.sectionId);
        values.put("section_name", faq.sectionName);
        values.put("title", faq.task.title);
        values.put("body", faq.task.body);
        return values;
    }

    /**
     * Counts matching rows in the given database rather than the helper's; a null selection counts
     * the whole table, so any non-empty table gives true.
     */
    public boolean exists(SQLiteDatabase database, String table, String selection, String[] selectionArgs) {
        return DatabaseUtils.queryNumEntries(database, table, selection, selectionArgs) > 0;
    }

    /**
     * The tables of the conversation database; a schema of another version is recreated empty.
     */
    static final class Schema implements SchemaDefinition {
        @Override
        public String getDatabaseName() {
            return "__hs_db_issues";
        }

        @Override
        public List<String> tableNames() {
            // Listed in the same order as createStatements.
            return Arrays.asList("issues", "messages", "faq_suggestions", "conversation_meta");
        }

        @Override
        public List<String> createStatements() {
            // issues.server_id is UNIQUE, so conversations not yet on the server can share a NULL
            // server id but not a real one. conversation_meta's _id has no AUTOINCREMENT and takes
            // the id it is given.
            return Arrays.asList(
                    "CREATE TABLE issues (_id INTEGER PRIMARY KEY AUTOINCREMENT, server_id TEXT UNIQUE, user_local_id INTEGER, local_uuid TEXT, title TEXT, state INTEGER, created_at TEXT, updated_at TEXT)",
                    "CREATE TABLE messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, server_id TEXT, conversation_id INTEGER, body TEXT, type TEXT, author_name TEXT, created_at TEXT, epoch_time_created_at INTEGER, seen INTEGER, meta TEXT)",
                    "CREATE TABLE faq_suggestions (_id INTEGER PRIMARY KEY AUTOINCREMENT, publish_id TEXT, language TEXT, question_id TEXT, section_id TEXT, section_name TEXT, title TEXT, body TEXT)",
                    "CREATE TABLE conversation_meta (_id INTEGER PRIMARY KEY, title TEXT, body TEXT, url TEXT, updated_at INTEGER, status INTEGER, category TEXT, section TEXT, published INTEGER, language TEXT, helpful INTEGER, view_count INTEGER)");
        }

        @Override
        public List<Migration> migrations(int fromVersion) {
            // fromVersion is not consulted: every starting version gets the same single
            // RecreateSchemaMigration.
            return Collections.singletonList(new RecreateSchemaMigration(this));
        }

        @Override
        public String getTag() {
            return "Helpshift_ConverDB";
        }

        @Override
        public int version() {
            return 2;
        }
    }
}
