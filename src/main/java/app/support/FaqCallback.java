/*
 * Receives a fetched FAQ or a status result and relays each to a UI handler, keeping local storage
 * in step along the way. The suggestionMode flag picks the storage: suggestions go to the
 * conversation database's faq_suggestions table, and everything else goes to the FaqStore faqs
 * table.
 */
package app.support;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.faq.task.FaqTask;
import app.storage.ConversationStore;
import app.store.FaqStore;
import status.StatusCodes;
import com.helpshift.support.Faq;
import com.helpshift.support.Section;
import com.helpshift.util.h_2;
import com.helpshift.util.t_2;
import logging.Log2;
import routing.Navigator;
import persistence.ConversationDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public final class FaqCallback implements h_2 {
    public final ApiDataStore store;
    public final Handler updateHandler;
    public final boolean suggestionMode;
    public final Handler resultHandler;
    public final String publishId;

    /**
     * Builds a Faq from the task and the name of its section, posts it to updateHandler, and only
     * then stores it, so the handler can receive the Faq before the write finishes.
     */
    public final void d(Object obj) {
        FaqTask faqTask = (FaqTask) obj;
        Message message = this.updateHandler.obtainMessage();
        ApiDataStore apiDataStore = this.store;
        String sectionId = faqTask.sectionId;
        String sectionName = "";
        ArrayList sections = apiDataStore.getSections();
        // The scan does not stop at a match, so when several sections share the id the last one's
        // name is used. With no match, the name stays the empty string.
        for (int index = 0; index < sections.size(); index++) {
            Section section = (Section) sections.get(index);
            if (section.g.equals(sectionId)) {
                sectionName = section.i;
            }
        }
        Faq faq = new Faq(faqTask, sectionName);
        message.obj = faq;
        this.updateHandler.sendMessage(message);
        // Both branches perform an upsert: they check for an existing row, then insert or update
        // it. They lock the database helper or the store so that two callbacks cannot both see
        // "absent" and insert twice.
        if (this.suggestionMode) {
            ConversationStore conversationStore = (ConversationStore) t_2.d.f();
            ConversationDatabase databaseHelper = conversationStore.database;
            synchronized (databaseHelper) {
                ContentValues faqValues = ConversationDatabase.faqValues(faq);
                String[] whereArgs = new String[]{faq.h, faq.i};
                try {
                    SQLiteDatabase writableDatabase = databaseHelper.openHelper.getWritableDatabase();
                    // The row key is the pair of faq.h and faq.i, bound to the two placeholders in
                    // this order.
                    if (!databaseHelper.exists(writableDatabase, "faq_suggestions", "publish_id = ? AND language = ?", whereArgs)) {
                        writableDatabase.insert("faq_suggestions", null, faqValues);
                    } else {
                        writableDatabase.update("faq_suggestions", faqValues, "publish_id = ? AND language = ?", whereArgs);
                    }
                } catch (Exception e) {
                    Log2.i("Helpshift_ConverDB", "Error in insertOrUpdateAdminFAQSuggestion", e);
                }
            }
        } else {
            FaqStore faqStore = this.store.faqStore;
            synchronized (faqStore) {
                ContentValues contentValues = FaqStore.contentValues(faq);
                String[] questionArgs = new String[]{faq.o};
                try {
                    SQLiteDatabase writableDatabase = faqStore.openHelper.getWritableDatabase();
                    // A count of zero means no row with this question_id exists yet, so the row is
                    // inserted. Any other count updates every matching row.
                    if (android.database.DatabaseUtils.queryNumEntries(writableDatabase, "faqs", "question_id=?", questionArgs) == 0) {
                        writableDatabase.insert("faqs", null, contentValues);
                    } else {
                        writableDatabase.update("faqs", contentValues, "question_id=?", questionArgs);
                    }
                } catch (Exception e) {
                    Log2.i("HelpShiftDebug", "Error in addFaq", e);
                }
            }
        }
    }

    /**
     * Handles a status reply. REMOVED and UNPUBLISHED trigger cleanup, and every status, including
     * null, is then forwarded as a map.
     */
    public final void a(Object obj) {
        Integer status = (Integer) obj;
        Message message = this.resultHandler.obtainMessage();
        if (StatusCodes.REMOVED.equals(status) || StatusCodes.UNPUBLISHED.equals(status)) {
            // In suggestion mode nothing is deleted, but the navigation below still runs.
            if (!this.suggestionMode) {
                FaqStore faqStore = this.store.faqStore;
                String faqPublishId = this.publishId;
                synchronized (faqStore) {
                    // A null or empty publishId skips the delete, so the query never runs with an
                    // empty key.
                    if (!TextUtils.isEmpty(faqPublishId)) {
                        try {
                            String[] whereArgs = {faqPublishId};
                            faqStore.openHelper.getWritableDatabase().delete("faqs", "publish_id=?", whereArgs);
                        } catch (Exception e) {
                            Log2.i("HelpShiftDebug", "Error in removeFaq", e);
                        }
                    }
                }
            }
            // Routes to a path built from publishId; for example, "abc" yields "/faqs/abc/".
            Navigator.Holder.INSTANCE.router.navigate(new StringBuilder("/faqs/").append(this.publishId).append("/").toString());
        }
        // The result message carries a map with a single "status" entry rather than the bare
        // Integer.
        HashMap hashMap = new HashMap();
        hashMap.put("status", status);
        message.obj = hashMap;
        this.resultHandler.sendMessage(message);
    }

    public FaqCallback(ApiDataStore apiDataStore, Handler updateHandler, boolean suggestionMode, Handler resultHandler, String publishId) {
        this.store = apiDataStore;
        this.updateHandler = updateHandler;
        this.suggestionMode = suggestionMode;
        this.resultHandler = resultHandler;
        this.publishId = publishId;
    }
}
