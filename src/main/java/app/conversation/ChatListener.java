package app.conversation;

/**
 * What the conversation list reports its changes to: the conversation's controller (ChatController).
 */
public interface ChatListener {
}
