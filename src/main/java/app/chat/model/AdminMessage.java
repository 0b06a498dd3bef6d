package app.chat.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A message from the support side, with the FAQ suggestions it may carry (each a question's publish id, language
 * and title).
 */
public class AdminMessage extends ChatMessage {
    public final List<AdminSuggestion> suggestions;

    public AdminMessage(String body, String messageId, long timestamp, ActivityResultRunnable author, List<AdminSuggestion> suggestions) {
        super(body, messageId, timestamp, author, true);
        this.suggestions = suggestions == null ? new ArrayList<>() : suggestions;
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
