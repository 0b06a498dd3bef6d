package app.chat.ui;

/** The screen that handles what a row asks for (an option picked, ...): a conversation.ConversationScreen. */
public interface MessageActionHandler {
}
