package app.storage;

import app.chat.model.ChatMessage2;
import app.faq.task.FaqTask;
import com.helpshift.common.exception.RootAPIException;
import conversations.ConversationModel;
import errors.ExceptionType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the support server's JSON answers. An answer that can't be read throws GENERIC.
 */
public final class ResponseParser {
    /**
     * An FAQ: {"id", "publish_id", "language", "section_id", "title", "body"}.
     */
    public FaqTask parseFaq(String json) {
        try {
            JSONObject faq = new JSONObject(json);
            return new FaqTask(faq.getString("id"), faq.getString("publish_id"), faq.getString("language"),
                    faq.getString("section_id"), faq.getString("title"), faq.getString("body"));
        } catch (JSONException e) {
            throw RootAPIException.b(e, ExceptionType.GENERIC, "Parsing exception while reading an FAQ");
        }
    }

    /**
     * A conversation: {"id", "title", "state", "created_at", "updated_at", "messages": [{"id", "body",
     * "type", "author": {"name"}, "created_at", "created_at_epoch", "seen", "meta"}]}; a message's "meta" (kept as
     * JSON) holds what its kind adds: a rating's "rating", an options input ("input"), FAQ suggestions ("faqs").
     */
    public ConversationModel parseConversation(String json) {
        try {
            JSONObject issue = new JSONObject(json);
            ConversationModel conversation = new ConversationModel();
            conversation.serverId = issue.getString("id");
            conversation.title = issue.optString("title", null);
            conversation.state = issue.optInt("state");
            conversation.createdAt = issue.optString("created_at", null);
            conversation.updatedAt = issue.optString("updated_at", null);
            JSONArray messages = issue.optJSONArray("messages");
            for (int index = 0; messages != null && index < messages.length(); index++) {
                JSONObject item = messages.getJSONObject(index);
                ChatMessage2 message = new ChatMessage2();
                message.serverId = item.getString("id");
                message.body = item.optString("body");
                message.type = item.optString("type", "txt");
                JSONObject author = item.optJSONObject("author");
                message.authorName = author == null ? null : author.optString("name", null);
                message.createdAt = item.optString("created_at", null);
                message.timestamp = item.optLong("created_at_epoch");
                message.seen = item.optBoolean("seen");
                JSONObject meta = item.optJSONObject("meta");
                message.meta = meta == null ? null : meta.toString();
                conversation.messages.add(message);
            }
            return conversation;
        } catch (JSONException e) {
            throw RootAPIException.b(e, ExceptionType.GENERIC, "Parsing exception while reading a conversation");
        }
    }

    /**
     * The server's copy of a sent text message: {"id", "body", "created_at", "created_at_epoch", "author": {"name"}}.
     */
    public app.chat.model.TextMessageDM parseText(String json) {
        try {
            JSONObject item = new JSONObject(json);
            JSONObject author = item.optJSONObject("author");
            app.chat.model.TextMessageDM message = new app.chat.model.TextMessageDM(item.optString("body"),
                    item.optString("created_at", null), item.optLong("created_at_epoch"),
                    author == null ? null : new app.chat.model.ActivityResultRunnable(0, author.optString("name", null), null));
            message.messageId = item.getString("id");
            return message;
        } catch (JSONException e) {
            throw RootAPIException.b(e, ExceptionType.GENERIC, "Parsing exception while reading a message");
        }
    }
    /**
     * The server's copy of a sent confirmation ("ca"), read as a text message's (parseText), in send state 4 (sent).
     */
    public app.chat.model.ConfirmationAcceptedMessageDM parseAccepted(String json) {
        app.chat.model.TextMessageDM text = parseText(json);
        app.chat.model.ConfirmationAcceptedMessageDM message = new app.chat.model.ConfirmationAcceptedMessageDM(text.body, text.createdAt, text.timestamp, text.author, 4);
        message.messageId = text.messageId;
        return message;
    }

    /**
     * The server's copy of a sent rejection ("ncr"), read as a text message's (parseText), in send state 4 (sent).
     */
    public app.chat.model.ConfirmationRejectedMessageDM parseRejected(String json) {
        app.chat.model.TextMessageDM text = parseText(json);
        app.chat.model.ConfirmationRejectedMessageDM message = new app.chat.model.ConfirmationRejectedMessageDM(text.body, text.createdAt, text.timestamp, text.author, 4);
        message.messageId = text.messageId;
        return message;
    }
}
