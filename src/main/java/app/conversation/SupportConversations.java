package app.conversation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import app.chat.model.ActivityResultRunnable;
import app.chat.model.AdminMessage;
import app.chat.model.ChatMessage;
import app.chat.model.ChatMessage2;
import app.chat.model.ConversationInfo;
import app.chat.model.ConversationState;
import app.chat.model.TextMessageDM;
import app.conversation.tasks.AvatarFetcher;
import app.conversation.tasks.ScreenConversationController;
import app.conversation.tasks.StartPollingTask;
import app.core2.SdkContext;
import app.session.SessionContext;
import app.storage.ConversationStore;
import app.storage.SupportComponent;
import app.support.SdkActions;
import results.DbResult;

/**
 * The conversation screen's controller over the installed support part: the conversation that the arguments name
 * by server id ("issueId"; the open one without it), its stored messages as the screen's rows, and older history
 * from the server when the list is scrolled to its top.
 */
public final class SupportConversations {
    public static final String ARG_CONVERSATION_ID = "issueId";

    private SupportConversations() {
    }

    /**
     * The stored conversation that the arguments name (fetched with the user's history when it is not stored yet),
     * or without a name the open one; null when there is none to show.
     */
    public static conversations.ConversationModel find(Bundle arguments) {
        conversation.ConversationController store = SdkActions.getContext().getStore();
        String serverId = arguments.getString(ARG_CONVERSATION_ID);
        if (serverId == null) {
            return store.getActiveConversation();
        }
        conversations.ConversationModel stored = store.conversationDao.getConversationByServerId(serverId);
        if (stored == null) {
            store.refresh();
            stored = store.conversationDao.getConversationByServerId(serverId);
        }
        return stored;
    }

    public static ChatController create(Context context, Bundle arguments) {
        SdkContext root = SdkActions.getContext();
        SupportComponent component = (SupportComponent) root.config;
        conversation.ConversationController store = root.getStore();
        ConversationStore dao = component.getAppInfo();
        conversations.ConversationModel stored = find(arguments);
        ConversationModel conversation = new ConversationModel(stored);
        SharedPreferences settings = context.getSharedPreferences("hs__conversation_settings", Context.MODE_PRIVATE);
        ConversationInfo info = new ConversationInfo(conversation.conversationId, new ConversationState(settings));
        SessionContext session = store.session;
        long conversationLocalId = stored.localId;
        ChatController.HistorySource history = oldest -> {
            store.refresh();
            List<ChatMessage> older = new ArrayList<>();
            for (ChatMessage message : toRows(dao.getMessages(conversationLocalId), session, info)) {
                if (oldest == null || message.timestamp < oldest.timestamp) {
                    older.add(message);
                }
            }
            return older;
        };
        ChatController controller = new ChatController(new ChatController.Config(root.components.settings),
                new AvatarFetcher(component, root.components), session, conversation, history);
        controller.conversationStore = store.conversationManager;
        controller.rows = messages -> toRows(new DbResult<>(true, messages), session, info);
        controller.messages.addAll(toRows(dao.getMessages(conversationLocalId), session, info));
        conversation.messages = controller.messages;
        new ScreenConversationController(component, root.components, session, dao, controller.avatarFetcher, store,
                conversation).setListener(controller);
        controller.applyStatus(stored.state);
        controller.avatarFetcher.taskQueue.submit(new StartPollingTask(controller.avatarFetcher, conversation));
        controller.newMessage = message -> {
            message.init(root.components, component);
            message.conversationLocalId = conversationLocalId;
            message.conversation = info;
        };
        return controller;
    }

    /**
     * The stored messages as rows: the player's own (those whose author is the player, by user id or device id) as
     * sent texts, the others as the support team's (the list groups them: MessageListManager).
     */
    static List<ChatMessage> toRows(DbResult<List<ChatMessage2>> stored, SessionContext session, ConversationInfo info) {
        List<ChatMessage> rows = new ArrayList<>();
        if (stored == null || !stored.success || stored.value == null) {
            return rows;
        }
        for (ChatMessage2 message : stored.value) {
            boolean mine = message.authorName != null
                    && (message.authorName.equals(session.uid) || message.authorName.equals(session.did));
            ChatMessage row;
            if (mine) {
                TextMessageDM text = new TextMessageDM(message.body, message.createdAt, message.timestamp, null, 4);
                text.sendState = 4;
                row = text;
            } else {
                row = new AdminMessage(message.body, message.serverId, message.timestamp,
                        new ActivityResultRunnable(1, message.authorName, message.authorName), null);
            }
            row.messageId = message.serverId;
            row.localId = message.localId;
            row.serverId = message.serverId;
            row.sourceId = message.serverId;
            row.conversationLocalId = message.conversationLocalId;
            row.seen = message.seen;
            row.conversation = info;
            rows.add(row);
        }
        return rows;
    }
}
