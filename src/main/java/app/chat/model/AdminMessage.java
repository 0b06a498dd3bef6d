package app.chat.model;

import java.util.ArrayList;
import java.util.List;

import app.conversation.tasks.MessageModel;
import app.session.SessionContext;

/**
 * A message from the support side, with the FAQ suggestions it may carry (each a question's publish id, language
 * and title), and whether the player answered it (answered, with replyText).
 */
public class AdminMessage extends BaseAdminMessageDM {
    public final List<AdminSuggestion> suggestions;
    public boolean answered;
    public String replyText;

    public AdminMessage(String body, String messageId, long timestamp, ActivityResultRunnable author, List<AdminSuggestion> suggestions) {
        this(messageId, body, null, timestamp, author, suggestions, null, 0);
    }

    /**
     * A message of the given type (FaqMessageDM: 17); source is where the FAQs opened from it say they came from.
     */
    public AdminMessage(String messageId, String body, String createdAt, long timestamp, ActivityResultRunnable author, List<AdminSuggestion> suggestions, String source, int messageType) {
        super(body, createdAt, timestamp, author, messageType);
        this.messageId = messageId;
        this.source = source;
        this.suggestions = suggestions == null ? new ArrayList<>() : suggestions;
    }

    public AdminMessage(AdminMessage other) {
        super(other);
        this.suggestions = other.suggestions;
        this.answered = other.answered;
        this.replyText = other.replyText;
    }

    @Override
    public BaseAdminMessageDM copyMessage() {
        return new AdminMessage(this);
    }

    public AdminMessage copyReplyable() {
        return new AdminMessage(this);
    }

    /**
     * It takes a reply until the player answered it.
     */
    @Override
    public boolean isReplyable() {
        return !answered;
    }

    /**
     * The player opened the suggested FAQ faqId of this message in the conversation. A plain admin message keeps no
     * record of it; FaqMessageDM stores the ids read from it.
     */
    public void addReadFaq(MessageModel conversation, SessionContext sessionContext, String faqId, String source) {
    }

    public static final class AdminSuggestion {
        public final String publishId;
        public final String language;
        public final String text;

        public AdminSuggestion(String publishId, String language, String text) {
            this.publishId = publishId;
            this.language = language;
            this.text = text;
        }
    }
}
