package app.conversation;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.bind.StringUtils;
import app.chat.model.ActivityResultRunnable;
import app.chat.model.AdminMessage;
import app.chat.model.ChatMessage;
import app.chat.model.ChatMessage2;
import app.chat.model.ConfirmationRejectedMessageDM;
import app.chat.model.ConversationInfo;
import app.chat.model.ConversationState;
import app.chat.model.CsatMessage;
import app.chat.model.FaqMessageDM;
import app.chat.model.SelectableOptionsMessage;
import app.chat.model.TextMessageDM;
import app.conversation.tasks.AvatarFetcher;
import app.conversation.tasks.ScreenConversationController;
import app.conversation.tasks.StartPollingTask;
import app.core2.SdkContext;
import app.session.SessionContext;
import app.storage.ConversationStore;
import app.storage.SupportComponent;
import app.support.SdkActions;
import options.OptionsPayload;
import options.SelectableOptionsData;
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
        List<ChatMessage> rows = toRows(dao.getMessages(conversationLocalId), session, info);
        ChatMessage last = rows.isEmpty() ? null : rows.get(rows.size() - 1);
        if (last instanceof SelectableOptionsMessage) {
            rows.remove(last);
        }
        controller.messages.addAll(rows);
        conversation.messages = controller.messages;
        if (last instanceof SelectableOptionsMessage) {
            controller.addOptionsMessage((SelectableOptionsMessage) last);
        }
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
     * sent texts (one without a server id, which the server has not taken, as failed, to be retried; a "csat" one as
     * the rating; a rejected resolution, "ncr", as the support team's reply to it; an accepted one, "ca", not at all),
     * the others as the support team's (the list groups them: MessageListManager): an "faq" one with its FAQ
     * suggestions (FaqMessageDM), an "mca" one as its text followed, while it is the last message, by its options
     * (SelectableOptionsMessage).
     */
    static List<ChatMessage> toRows(DbResult<List<ChatMessage2>> stored, SessionContext session, ConversationInfo info) {
        List<ChatMessage> rows = new ArrayList<>();
        if (stored == null || !stored.success || stored.value == null) {
            return rows;
        }
        for (ChatMessage2 message : stored.value) {
            if ("ca".equals(message.type)) {
                // an accepted resolution shows as the conversation's status, not as a row
                continue;
            }
            // a message without a server id is one of the player's that the server has not taken (its send failed)
            boolean unsent = StringUtils.isLocal(message.serverId);
            boolean mine = unsent || message.authorName != null
                    && (message.authorName.equals(session.uid) || message.authorName.equals(session.did));
            ChatMessage row;
            if ("ncr".equals(message.type)) {
                row = new ConfirmationRejectedMessageDM(message.body, message.createdAt, message.timestamp, null, 4);
            } else if (mine) {
                TextMessageDM text = "csat".equals(message.type)
                        ? new CsatMessage(message.body, message.timestamp, (float) meta(message).optDouble("rating", 0))
                        : new TextMessageDM(message.body, message.createdAt, message.timestamp, null, 4);
                text.sendState = unsent ? 1 : 4;
                if (unsent) {
                    SdkContext root = SdkActions.getContext();
                    text.init(root.components, root.config);
                }
                row = text;
            } else if ("faq".equals(message.type)) {
                JSONObject input = input(message);
                List<AdminMessage.AdminSuggestion> suggestions = new ArrayList<>();
                JSONArray faqs = meta(message).optJSONArray("faqs");
                for (int index = 0; faqs != null && index < faqs.length(); index++) {
                    JSONObject faq = faqs.optJSONObject(index);
                    suggestions.add(new AdminMessage.AdminSuggestion(faq.optString("publish_id"), faq.optString("language"),
                            faq.optString("title")));
                }
                FaqMessageDM faq = new FaqMessageDM(message.serverId, message.body, message.createdAt, message.timestamp,
                        new ActivityResultRunnable(1, message.authorName, message.authorName), suggestions, null, null,
                        input.optBoolean("hide_skip"), input.optString("header", null), input.optString("skip_label", null),
                        options(input));
                SdkContext root = SdkActions.getContext();
                faq.init(root.components, root.config);
                row = faq;
            } else {
                row = new AdminMessage(message.body, message.serverId, message.timestamp,
                        new ActivityResultRunnable(1, message.authorName, message.authorName), null);
            }
            row.type = message.type;
            row.meta = message.meta;
            row.messageId = message.serverId;
            row.localId = message.localId;
            row.serverId = message.serverId;
            row.sourceId = message.serverId;
            row.conversationLocalId = message.conversationLocalId;
            row.seen = message.seen;
            row.conversation = info;
            rows.add(row);
            if ("mca".equals(message.type) && message == stored.value.get(stored.value.size() - 1)) {
                JSONObject input = input(message);
                SelectableOptionsMessage options = new SelectableOptionsMessage(message.body, message.serverId, message.timestamp,
                        row.author, new OptionsPayload(input.optString("header", null), input.optBoolean("hide_skip"),
                        input.optString("skip_label", null), options(input)));
                options.conversationLocalId = message.conversationLocalId;
                options.conversation = info;
                rows.add(options);
            }
        }
        return rows;
    }

    /** The options input that the message's meta holds ("input": "header", "hide_skip", "skip_label", "options"). */
    private static JSONObject input(ChatMessage2 message) {
        JSONObject input = meta(message).optJSONObject("input");
        return input == null ? new JSONObject() : input;
    }

    /** The input's options, each {"text", "value"}. */
    private static List<SelectableOptionsData.SelectableOption> options(JSONObject input) {
        List<SelectableOptionsData.SelectableOption> options = new ArrayList<>();
        JSONArray items = input.optJSONArray("options");
        for (int index = 0; items != null && index < items.length(); index++) {
            JSONObject item = items.optJSONObject(index);
            options.add(new SelectableOptionsData.SelectableOption(item.optString("text"), item.optString("value")));
        }
        return options;
    }

    /** The message's meta (what its kind adds), empty when it has none or it can't be read. */
    private static JSONObject meta(ChatMessage2 message) {
        try {
            return message.meta == null ? new JSONObject() : new JSONObject(message.meta);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
