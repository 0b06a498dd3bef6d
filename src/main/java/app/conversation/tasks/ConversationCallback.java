package app.conversation.tasks;

/**
 * The conversation's list as its controller's tasks call it back (the conversation screen's ChatPresenter).
 */
public interface ConversationCallback extends ConversationPresenter {
}
