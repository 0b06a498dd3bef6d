package app.conversation.tasks;

import app.conversation.ChatController;
import app.storage.ComponentProvider;
import domain.TaskExecutor;

/**
 * Delivers what the conversation's rows need from the support part in the background (the authors' avatars):
 * the part's storage (provider) and components (taskExecutor), and the queue its tasks run on.
 */
public class MessageDelivery {
    public final ComponentProvider provider;
    public final TaskExecutor taskExecutor;
    public final ChatController.TaskQueue taskQueue = new ChatController.TaskQueue();

    public MessageDelivery(ComponentProvider provider, TaskExecutor taskExecutor) {
        this.provider = provider;
        this.taskExecutor = taskExecutor;
    }

    /** The status controller of the conversation on screen, once one was made for it. */
    public ConversationHost host;

    /** The conversation's stored messages are read from storage (it is stored). */
    public boolean isSyncRequired(app.conversation.ConversationModel conversation) {
        return conversation.localId != null;
    }

    /** Only an open conversation is polled. */
    public boolean shouldPoll(app.conversation.ConversationModel conversation) {
        return conversation != null && !conversation.isRead() && conversation.isActive();
    }

    public void prepareConversation(app.conversation.ConversationModel conversation) {
        if (conversation.fallbackTitle == null) {
            conversation.fallbackTitle = conversation.title;
        }
    }

    /** The messages of the conversation on screen count as seen. */
    public void applyMessage(app.chat.model.ChatMessage message, boolean isCurrent) {
        message.seen = message.seen || isCurrent;
    }

    public void updateMessage(app.conversation.ConversationModel conversation, app.chat.model.ChatMessage message) {
        message.conversationLocalId = conversation.localId;
    }

    /** The rating is asked for while the conversation holds none. */
    public boolean shouldShowCsat(app.conversation.ConversationModel conversation) {
        synchronized (conversation.messages) {
            for (app.chat.model.ChatMessage message : conversation.messages) {
                if (message instanceof app.chat.model.CsatMessage) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The player rejected the resolution: the conversation is stored with that state. */
    public void onResolutionRejected(app.conversation.ConversationModel conversation) {
        conversation.state = app.conversation.status.ConversationStatus.RESOLUTION_REJECTED.ordinal();
        ((app.storage.SupportComponent) provider).getAppInfo().database.updateConversation(conversation);
    }

    /** Polling starts for the conversation when it is the one on screen. */
    public void startPolling(app.conversation.ConversationModel conversation) {
        if (host != null && host.getCurrentConversation() == conversation) {
            host.registerPoller();
        }
    }
}
