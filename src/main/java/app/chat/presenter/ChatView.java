/*
 * Marks the chat view as a conversation reference; declares nothing else.
 */
package app.chat.presenter;

public interface ChatView extends app.chat.ui.ConversationRef {
}
