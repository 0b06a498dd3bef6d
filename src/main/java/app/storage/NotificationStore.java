/*
 * Keeps two kinds of per-question data. Metadata rows live in ConversationDatabase and are changed
 * through a FaqMeta builder: each setter reads the existing row or starts a fresh builder, changes
 * one field and saves the result. Push notification data is one JSON object, keyed by id, in the
 * key-value store under push_notification_data; it is read for summaries and edited to remove
 * entries.
 */
package app.storage;

import app.bind.StringUtils;
import app.faq.meta.FaqMeta;

import android.content.Context;

import common.NotificationSummary;
import app.core.RetryWrapper;

import app.repository.StorageBase;

import app.support.ConversationState;
import notifications.NotificationInfo;

import org.json.JSONException;
import org.json.JSONObject;

import persistence.ConversationDatabase;

public final class NotificationStore implements StorageBase {
    public ConversationDatabase database;
    public RetryWrapper keyValueStore;

    public NotificationStore(Context context, RetryWrapper keyValueStore) {
        this.database = ConversationDatabase.getInstance(context);
        this.keyValueStore = keyValueStore;
    }

    /**
     * Seeds the builder from the stored meta when there is one, otherwise starts it from the id
     * alone.
     */
    public synchronized FaqMeta.Builder getMetadataBuilder(long questionPublishId) {
        FaqMeta fqMetaDo = this.database.readFaqMeta(questionPublishId);
        return fqMetaDo == null ? (new FaqMeta.Builder(questionPublishId)) : (new FaqMeta.Builder(fqMetaDo));
    }

    /**
     * Returns null when no meta is stored or its url is empty; otherwise it is built from the
     * meta's url, updatedAt and status.
     */
    public synchronized NotificationInfo getNotificationInfo(long questionPublishId) {
        NotificationInfo notificationModelDo = null;

        FaqMeta fqMetaDo = this.database.readFaqMeta(questionPublishId);
        if (fqMetaDo != null) {
            String url = fqMetaDo.url;
            long messageCount = fqMetaDo.updatedAt;
            int publishState = fqMetaDo.status;

            if (!StringUtils.isEmpty(url)) {
                notificationModelDo =
                        new NotificationInfo(url, messageCount, publishState);
            }

        }

        return notificationModelDo;
    }

    /**
     * Returns null when nothing is stored, the id is absent, or a JSONException is raised by
     * malformed data or missing fields. For example,
     * {"42":{"notification_count":3,"notification_title":"Hi"}} with id 42 gives a summary of 3
     * and Hi.
     */
    public NotificationSummary getNotificationSummary(String id) {
        NotificationSummary notificationSummaryModel = null;
        String jsonDataString = this.keyValueStore.getString("push_notification_data");
        if (StringUtils.isEmpty(jsonDataString)) {
            return null;
        } else {
            try {
                JSONObject jsonData = new JSONObject(jsonDataString);
                if (jsonData.has(id)) {
                    JSONObject jsonDataForIssue = jsonData.getJSONObject(id);
                    int messageCount = jsonDataForIssue.getInt("notification_count");
                    String title = jsonDataForIssue.getString("notification_title");
                    notificationSummaryModel = new NotificationSummary(messageCount, title);
                }
            } catch (JSONException e) {
            }

            return notificationSummaryModel;
        }
    }

    /**
     * The read, change and save run while holding this store's lock, so other synchronized setters
     * cannot interleave their own read and save.
     */
    public synchronized void setDraftText(long id, String draftText) {
        FaqMeta.Builder builder = this.getMetadataBuilder(id);
        builder.category = draftText;
        FaqMeta meta = builder.build();
        this.database.saveFaqMeta(meta);
    }

    public synchronized void setFlagged(long questionId, boolean isRead) {
        FaqMeta.Builder builder = this.getMetadataBuilder(questionId);
        builder.helpful = isRead;
        FaqMeta meta = builder.build();
        this.database.saveFaqMeta(meta);
    }

    public synchronized void setStatus(long questionId, ConversationState state) {
        FaqMeta.Builder builder = this.getMetadataBuilder(questionId);
        builder.author = state;
        FaqMeta meta = builder.build();
        this.database.saveFaqMeta(meta);
    }

    /**
     * Removes the id's entry and writes the object back. Empty stored data is treated as {}, so {}
     * is written. Malformed stored data raises JSONException, and then nothing is written.
     */
    public void removeNotification(String requestId) {
        String jsonDataString = this.keyValueStore.getString("push_notification_data");
        if (StringUtils.isEmpty(jsonDataString)) {
            jsonDataString = "{}";
        }

        try {
            JSONObject jsonData = new JSONObject(jsonDataString);
            jsonData.remove(requestId);

            this.keyValueStore.putString("push_notification_data", jsonData.toString());
        } catch (JSONException e) {
        }

    }
}
