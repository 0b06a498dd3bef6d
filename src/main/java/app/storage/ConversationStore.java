/*
 * Stores conversations and their messages in SQLite through the shared ConversationDatabase
 * instance. Conversation reads and writes lock on the database object, while the message save
 * methods and several getters lock on this store. insertConversations writes all conversation rows
 * in one transaction, records their row ids, then passes the messages of the conversations that
 * were inserted to saveMessages. saveMessages sorts each message into an insert or an update
 * batch. Several methods catch database errors, log them and return false or null instead of
 * throwing.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import app.chat.model.ChatMessage2;
import conversations.ConversationModel;
import dao.ConversationDao;
import app.ui2.SupportView;
import logging.Log2;
import persistence.ConversationDatabase;
import results.DbResult;

public final class ConversationStore implements ConversationDao {
    public final ConversationDatabase database;

    public ConversationStore(Context context) {
        this.database = ConversationDatabase.getInstance(context);
    }

    /**
     * Deletes every message row whose conversation_id equals the id. It returns true even when no
     * row matched, and false only when an exception is caught.
     */
    public final boolean deleteConversationMessages(long conversationLocalId) {
        ConversationDatabase db = this.database;
        synchronized(db) {
            String[] messagesSelectionArgs = new String[]{String.valueOf(conversationLocalId)};

            try {
                SQLiteDatabase database = db.dbHelper.getWritableDatabase();
                database.delete("messages", "conversation_id= ? ", messagesSelectionArgs);
                return true;
            } catch (Exception e) {
                Log2.error("Helpshift_ConverDB", "Error deleting messages for : " + conversationLocalId, e);
                return false;
            }
        }
    }

    /**
     * Hands the writable database to the helper's resetTables while holding the database lock, so
     * other calls that lock on it wait.
     */
    public final void resetSchema() {
        ConversationDatabase db = this.database;
        synchronized(db) {
            SupportView helper = db.dbHelper;
            helper.resetTables(helper.getWritableDatabase());
        }
    }

    /**
     * Joins issues to messages and returns the created_at of the earliest message, ordered by
     * epoch_time_created_at, among issues whose user_local_id equals the argument.
     */
    public final String getFirstMessageCreatedAt(long conversationId) {
        ConversationDatabase db = this.database;
        String createdAt;
        synchronized(db) {
            String queryString = "SELECT messages.created_at AS message_create_at FROM issues INNER JOIN messages ON issues._id = messages.conversation_id WHERE issues.user_local_id = ? ORDER BY messages.epoch_time_created_at  ASC LIMIT 1";
            String[] selectionArgs = new String[]{String.valueOf(conversationId)};
            Cursor cursor = null;
            createdAt = null;

            try {
                cursor = db.dbHelper.getReadableDatabase().rawQuery(queryString, selectionArgs);
                // With no matching row, or on a caught error, the result stays null.
                if (cursor.moveToFirst()) {
                    createdAt = cursor.getString(cursor.getColumnIndex("message_create_at"));
                }
            } catch (Exception exception) {
                Log2.error("Helpshift_ConverDB", "Error in read messages", exception);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return createdAt;
    }

    public final boolean insertConversations(List<ConversationModel> conversations) {
        // An empty list succeeds without touching the database.
        if (conversations.size() == 0) {
            return true;
        }
        // Every conversation lacking a localUuid gets a random one on the caller's object before
        // it is turned into column values.
        for (ConversationModel conversationModel : conversations) {
            if (conversationModel.localUuid == null) {
                conversationModel.localUuid = UUID.randomUUID().toString();
            }
        }

        ConversationDatabase db = this.database;
        DbResult insertResult;
        synchronized(db) {
            if (conversations.size() == 0) {
                insertResult = new DbResult<>(true, null);
            } else {
                ArrayList<ContentValues> valuesList = new ArrayList<>();
                for (ConversationModel conversationModel : conversations) {
                    valuesList.add(db.conversationToValues(conversationModel));
                }
                ArrayList<Long> insertedRowIds = new ArrayList<>();
                SQLiteDatabase database = null;
                try {
                    database = db.dbHelper.getWritableDatabase();
                    // All inserts share one transaction, and endTransaction in finally commits it
                    // only if setTransactionSuccessful was reached. SQLiteDatabase.insert reports
                    // a failed row as -1 instead of throwing, so the transaction can still commit
                    // with some rows missing.
                    database.beginTransaction();
                    for (ContentValues values : valuesList) {
                        insertedRowIds.add(Long.valueOf(database.insert("issues", null, values)));
                    }
                    database.setTransactionSuccessful();
                    insertResult = new DbResult<>(true, insertedRowIds);
                } catch (Exception e) {
                    Log2.error("Helpshift_ConverDB", "Error in insert conversations", e);
                    insertResult = new DbResult<>(false, insertedRowIds);
                } finally {
                    if (database != null) {
                        try {
                            // A failure here is only logged and does not change insertResult.
                            database.endTransaction();
                        } catch (Exception e) {
                            Log2.error("Helpshift_ConverDB", "Error in insert conversations inside finally block", e);
                        }
                    }
                }
            }
        }

        if (!insertResult.success) {
            return false;
        }
        List rowIds = (List) insertResult.value;
        HashSet insertFailedConversations = new HashSet();

        // Row ids line up with the conversations by index because they were inserted in list
        // order. For rows [5, -1, 7], the first conversation gets local id 5, the second goes to
        // the failed set, and the third gets 7.
        for(int j = 0; j < conversations.size(); ++j) {
            long rowId = (Long)rowIds.get(j);
            ConversationModel conversation = conversations.get(j);
            if (rowId == -1L) {
                insertFailedConversations.add(conversation);
            } else {
                conversation.setLocalId(rowId);
            }
        }

        ArrayList<ChatMessage2> messages = new ArrayList<>();
        // Only messages of conversations that received a row id are saved.
        for (ConversationModel conversation : conversations) {
            if (!insertFailedConversations.contains(conversation)) {
                messages.addAll(conversation.messages);
            }
        }

        return this.saveMessages(messages);
    }

    /**
     * Those told when a message changed (the conversation screen, to draw it again).
     */
    public final java.util.List<java.util.function.Consumer<ChatMessage2>> updateListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Calls each listener in registration order on the caller's thread. The copy-on-write list
     * lets listeners be added or removed while this loop runs over a snapshot.
     */
    public void notifyUpdated(ChatMessage2 message) {
        for (java.util.function.Consumer<ChatMessage2> listener : updateListeners) {
            listener.accept(message);
        }
    }

    public synchronized void saveMessage(app.chat.model.ConversationState state) {
        // a conversation's archive state (MarkArchivedTask) is kept with the conversation screen's settings
        state.save();
    }

    /**
     * Chooses between insert and update by the ids the message has. With neither id, the message
     * is inserted. With only a server id, a stored message with that server id is updated and its
     * local id adopted; if none is found, the message is inserted. With a local id, the stored row
     * is updated if it exists, otherwise the message is inserted. The local id is set only when an
     * insert does not return -1.
     */
    public synchronized void saveMessage(ChatMessage2 message) {
        Long messageLocalId = message.localId;
        String messageServerId = message.serverId;
        if (messageLocalId == null && messageServerId == null) {
            long rowId = this.database.insertMessage(message);
            if (rowId != -1L) {
                message.localId = rowId;
            }
        } else if (messageLocalId == null && messageServerId != null) {
            ChatMessage2 message2 = this.database.readMessageByServerId(messageServerId).value;
            if (message2 == null) {
                long rowId = this.database.insertMessage(message);
                if (rowId != -1L) {
                    message.localId = rowId;
                }
            } else {
                message.localId = message2.localId;
                this.database.updateMessage(message);
            }
        } else {
            ChatMessage2 storedMessage = this.database.readMessage(messageLocalId).value;
            if (storedMessage == null) {
                long rowId = this.database.insertMessage(message);
                if (rowId != -1L) {
                    message.localId = rowId;
                }
            } else {
                this.database.updateMessage(message);
            }
        }

    }

    /**
     * Batch form of saveMessage that does every lookup before any write. A failed lookup returns
     * false before anything is written. Then all inserts run in one insertMessages call, followed
     * by one updateMessages call. An empty list returns true.
     */
    public synchronized boolean saveMessages(List<ChatMessage2> messages) {
        if (messages.size() == 0) {
            return true;
        } else {
            ArrayList<ChatMessage2> insertMessages = new ArrayList<>();
            ArrayList<ChatMessage2> updateMessages = new ArrayList<>();
            Iterator<ChatMessage2> iterator = messages.iterator();

            while(iterator.hasNext()) {
                ChatMessage2 message = iterator.next();
                Long messageLocalId = message.localId;
                String messageServerId = message.serverId;
                if (messageLocalId == null && messageServerId == null) {
                    insertMessages.add(message);
                } else if (messageLocalId == null && messageServerId != null) {
                    // A stored match donates its local id, so the message is updated in place
                    // rather than duplicated.
                    DbResult tuple = this.database.readMessageByServerId(messageServerId);
                    if (!tuple.success) {
                        return false;
                    }

                    ChatMessage2 storedMessage = (ChatMessage2)tuple.value;
                    if (storedMessage == null) {
                        insertMessages.add(message);
                    } else {
                        message.localId = storedMessage.localId;
                        updateMessages.add(message);
                    }
                } else {
                    DbResult lookup = this.database.readMessage(messageLocalId);
                    if (!lookup.success) {
                        return false;
                    }

                    ChatMessage2 message2 = (ChatMessage2)lookup.value;
                    if (message2 == null) {
                        insertMessages.add(message);
                    } else {
                        updateMessages.add(message);
                    }
                }
            }

            DbResult insertResult = this.database.insertMessages(insertMessages);
            if (!insertResult.success) {
                return false;
            } else {
                List rowIds = (List)insertResult.value;

                // Row ids follow the order of insertMessages. A -1 leaves that message's local id
                // null.
                for(int j = 0; j < insertMessages.size(); ++j) {
                    long rowId = (Long)rowIds.get(j);
                    if (rowId != -1L) {
                        ChatMessage2 message2 = insertMessages.get(j);
                        message2.localId = rowId;
                    }
                }

                // Updates run only after the inserts report success, and their result becomes the
                // method's result.
                return this.database.updateMessages(updateMessages);
            }
        }
    }

    /**
     * Matches on _id. A null id becomes the text "null" through String.valueOf, so it matches no
     * row.
     */
    public ConversationModel getConversationById(Long conversationId) {
        ConversationDatabase db = this.database;
        ConversationModel conversation;
        synchronized(db) {
            conversation = db.readConversation("_id = ?", new String[]{String.valueOf(conversationId)});
        }

        return conversation;
    }

    public synchronized ConversationModel getConversationByServerId(String conversationServerId) {
        ConversationDatabase db = this.database;
        ConversationModel conversation;
        synchronized(db) {
            conversation = db.readConversation("server_id = ?", new String[]{String.valueOf(conversationServerId)});
        }

        return conversation;
    }

    /**
     * Reads every message row whose conversation_id equals the id and returns them with the read's
     * success flag.
     */
    public synchronized DbResult<List<ChatMessage2>> getMessages(long conversationId) {
        ConversationDatabase db = this.database;
        DbResult<List<ChatMessage2>> result;
        synchronized(db) {
            result = db.readMessages("conversation_id = ?", new String[]{String.valueOf(conversationId)});
        }

        return result;
    }

    /**
     * The conversation's stored messages as list rows (each with its text as its title), for the conversation
     * list's titles.
     */
    public app.result.Result<List<app.chat.model.ChatMessage>> loadMessages(Long conversationId) {
        // A failed read still yields a result, carrying the failure flag and an empty list when no
        // value came back.
        DbResult<List<ChatMessage2>> stored = getMessages(conversationId);
        List<app.chat.model.ChatMessage> rows = new ArrayList<>();
        if (stored.value != null) {
            for (ChatMessage2 message : stored.value) {
                app.chat.model.ChatMessage row = new app.chat.model.ChatMessage(message.body, message.serverId,
                        message.timestamp, message.author, message.showAvatar) {
                };
                row.localId = message.localId;
                row.conversationLocalId = message.conversationLocalId;
                row.createdAt = message.createdAt;
                row.seen = message.seen;
                rows.add(row);
            }
        }
        return new app.result.Result<>(stored.success, rows);
    }

    /**
     * Wraps the single conversation in a list because removeConversations takes a list.
     */
    public final void removeConversation(ConversationModel conversation) {
        ConversationDatabase db = this.database;
        synchronized(db) {
            ArrayList<ConversationModel> list = new ArrayList<>();
            list.add(conversation);
            db.removeConversations(list);
        }
    }

    /**
     * Locks only this store, not the database object.
     */
    public synchronized DbResult<List<ConversationModel>> getConversations(long userLocalId) {
        return this.database.readConversations(userLocalId);
    }
}
