package app.chat.model;

/**
 * A message of a kind that the list shows once for a run of them: the last of the run, with the run's length.
 */
public abstract class CollapsedGroupMessage extends ChatMessage {
    public int collapsedCount;

    protected CollapsedGroupMessage(String body, String messageId, long timestamp, ActivityResultRunnable author, boolean fromAdmin) {
        super(body, messageId, timestamp, author, fromAdmin);
    }
}
