package app.conversation.tasks;

/**
 * The list that shows a conversation's rows (the conversation screen's ChatPresenter).
 */
public interface ConversationPresenter {
}
