package app.conversation.tasks;

/**
 * Holds a support screen for work that reaches it later (app.ui.ConversationHolder).
 */
public interface TaskHolder {
}
