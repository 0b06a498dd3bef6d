package app.chat.ui;

/** The screen that a message list belongs to (a ChatScreen), as the rows' listener knows it. */
public interface ConversationRef {
}
