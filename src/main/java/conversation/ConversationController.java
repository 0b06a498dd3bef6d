package conversation;

import api.ApiClient;
import app.network.Envelope;
import app.session.SessionContext;
import app.storage.ComponentProvider;
import app.storage.ConversationStore;
import app.storage.SupportComponent;
import app.ui.ViewUtil;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.util.f0_2;
import conversations.ConversationModel;
import domain.TaskExecutor;
import errors.ExceptionType;
import history.ConversationHistory;
import logging.Log2;
import network.RequestContext;
import network.ResponseHandler2;
import tracking.EventTracker;
import wrappers.RequestWrapper;
import wrappers.RetryWrapper;
import storage.PlatformStorage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One user's conversations: those stored on the device (conversationDao), the ones held in memory
 * (conversationManager), the open one, the name and email the user gave, and how many of the
 * support team's messages are unread.
 */
public class ConversationController {
    /**
     * Held while a user's conversation data is cleared, with the record that says so.
     */
    public static final Object LOCK = new Object();
    public final EventTracker eventTracker = new EventTracker();
    public final ComponentProvider platform;
    public final TaskExecutor executor;
    public final SessionContext session;
    public final ConversationStore conversationDao;
    public final ConversationList conversationManager = new ConversationList();
    public ConversationModel activeConversation;
    public final PlatformStorage storage;
    /**
     * The open conversation's screen state, cleared with the data.
     */
    public java.lang.ref.Reference<Object> cachedReference;
    public String userName;
    public String userEmail;
    public int notificationCount;

    public ConversationController(ComponentProvider platform, TaskExecutor executor, SessionContext session) {
        this.platform = platform;
        this.executor = executor;
        this.session = session;
        this.conversationDao = ((SupportComponent) platform).getAppInfo();
        this.storage = new PlatformStorage(((SupportComponent) platform).keyValueStore);
    }

    /**
     * Deletes the user's stored conversations and messages and forgets the open one.
     */
    public final void clearData() {
        for (ConversationModel conversation : conversationDao.getConversations(session.localId).value) {
            conversationDao.removeConversation(conversation);
        }
        activeConversation = null;
    }

    /**
     * Loads the stored conversations into memory.
     */
    public final void initialize() {
        new SyncTask(this).run();
    }

    public final ConversationModel getActiveConversation() {
        return activeConversation;
    }

    public final void setUserName(String name) {
        userName = name;
    }

    public final void setUserEmail(String email) {
        userEmail = email;
    }

    /**
     * Fetches the newest page of the user's conversation history, stores each conversation with
     * its messages (updating those already stored, by server id) and reloads them into memory.
     */
    public final void refresh() {
        ConversationHistory history = new HistoryLoader(platform, executor, session).loadHistory(null);
        ArrayList<ConversationModel> added = new ArrayList<>();
        for (ConversationModel conversation : history.conversations) {
            conversation.userLocalId = session.localId;
            ConversationModel stored = conversationDao.getConversationByServerId(conversation.serverId);
            if (stored == null) {
                added.add(conversation);
            } else {
                conversation.localUuid = stored.localUuid;
                conversation.setLocalId(stored.localId);
                conversationDao.database.updateConversation(conversation);
                conversationDao.saveMessages(conversation.messages);
            }
        }
        conversationDao.insertConversations(added);
        new SyncTask(this).run();
    }

    /**
     * Asks the server how many of the support team's messages the user has not read. The answer is
     * the count and false; when the server can't be asked, the count last known and true.
     */
    public final f0_2<Integer, Boolean> fetchNotificationCount() {
        RequestWrapper signed = new RequestWrapper(new ResponseHandler2(new RetryWrapper(
                new RequestContext("/conversations/notification-count/", executor, platform))), platform);
        try {
            Envelope response = new ApiClient(signed).makeRequest(new app.network.RequestContext(ViewUtil.buildAuthParams(session)));
            notificationCount = new JSONObject(response.tag).getInt("count");
            return new f0_2<>(notificationCount, false);
        } catch (RootAPIException | JSONException e) {
            Log2.warn("Helpshift_ConvCtrl", "Notification count not fetched", e, null);
            return new f0_2<>(notificationCount, true);
        }
    }

    /**
     * A push about the conversation with this server id: counts it in the push data that the
     * key-value store keeps per conversation, fetches the history (which stores the conversation,
     * or its new messages when it is stored already) and makes that conversation the open one.
     */
    public final void onPush(String conversationServerId, String title) {
        app.core.RetryWrapper keyValueStore = ((SupportComponent) platform).keyValueStore;
        try {
            String stored = keyValueStore.getString("push_notification_data");
            JSONObject data = new JSONObject(stored == null || stored.isEmpty() ? "{}" : stored);
            JSONObject entry = data.optJSONObject(conversationServerId);
            JSONObject updated = new JSONObject();
            updated.put("notification_count", (entry == null ? 0 : entry.optInt("notification_count")) + 1);
            updated.put("notification_title", title == null ? "" : title);
            data.put(conversationServerId, updated);
            keyValueStore.putString("push_notification_data", data.toString());
        } catch (JSONException e) {
            throw RootAPIException.b(e, ExceptionType.GENERIC, "Unreadable push data");
        }
        refresh();
        activeConversation = conversationDao.getConversationByServerId(conversationServerId);
    }

    /**
     * The conversations held in memory, matched by local id.
     */
    public static final class ConversationList {
        public final List<ConversationModel> conversations = Collections.synchronizedList(new ArrayList<>());

        /**
         * Replaces the held conversation with the same local id; false when none is held.
         */
        public boolean updateConversation(ConversationModel conversation) {
            synchronized (conversations) {
                for (int index = 0; index < conversations.size(); index++) {
                    if (conversations.get(index).localId.equals(conversation.localId)) {
                        conversations.set(index, conversation);
                        return true;
                    }
                }
                return false;
            }
        }

        /** The held conversations as the conversation screen's models. */
        public List<app.conversation.ConversationModel> getModels() {
            List<app.conversation.ConversationModel> models = new ArrayList<>();
            synchronized (conversations) {
                for (ConversationModel conversation : conversations) {
                    models.add(conversation instanceof app.conversation.ConversationModel
                            ? (app.conversation.ConversationModel) conversation : new app.conversation.ConversationModel(conversation));
                }
            }
            return models;
        }

        public void addConversation(ConversationModel conversation) {
            conversations.add(conversation);
        }

        public void clearAllData() {
            conversations.clear();
        }
    }
}
