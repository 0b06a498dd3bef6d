/*
 * Callback that receives one ConversationManager event type per notification.
 */
package app.tasks;

public interface ConversationListener {
    void onEvent(ConversationManager.EventType type);
}
