/*
 * Runs on a task thread and decides whether a message's conversation avatar must be loaded. It
 * resolves an avatar tag for the conversation, reads the cached entry for that tag and compares
 * the entry's age with a configured expiry. When no tag resolves, it builds one from the message
 * instead. It then stores that tag on the conversation, saves the message and moves the message to
 * another state.
 */
package app.conversation.tasks;

import app.avatar.AvatarCacheEntry;
import app.bind.StringUtils;
import app.chat.model.AvatarLoader;
import app.chat.model.ChatMessage;
import app.chat.model.ConversationInfo;
import app.threading.Task;
import domain.TaskExecutor;
import app.storage.ComponentProvider;
import app.storage.SupportComponent;

public final class AvatarLoadTask extends Task {
    public final ChatMessage message;
    public final MessageDelivery callbacks;

    public AvatarLoadTask(MessageDelivery callbacks, ChatMessage message) {
        this.callbacks = callbacks;
        this.message = message;
    }

    /**
     * Loads the avatar for a specific message.
     */
    @Override
    public final void run() {
        ComponentProvider provider = callbacks.provider;
        TaskExecutor taskExecutor = callbacks.taskExecutor;
        ChatMessage message = this.message;

        ConversationInfo conversation = message.conversation;
        String requiredTag = taskExecutor.avatarTagFactory.resolveTag(conversation.conversationId);
        if (StringUtils.isNotEmpty(requiredTag)) {
            AvatarCacheEntry cacheEntry =
                    ((SupportComponent)provider).getCacheHolder().avatarStore.get(requiredTag);

            // A missing entry counts as last updated at 0, so now minus 0 exceeds any positive
            // expiry and the load with true runs. For example, with an expiry of 14_400_000, an
            // entry updated 20_000_000 earlier also loads with true. An entry inside the expiry is
            // loaded with false only when it is marked stale.
            long lastUpdated = cacheEntry != null? cacheEntry.lastUpdated:0;
            boolean isStale = cacheEntry != null && cacheEntry.isStale;
            long now = System.currentTimeMillis();

            if ((now - lastUpdated) > taskExecutor.avatarTagFactory.config.getLong("avatarCacheExpiry", 14_400_000L)) {
                AvatarLoader.load(provider, taskExecutor, requiredTag, cacheEntry, true, message);
            } else if (isStale) {
                AvatarLoader.load(provider, taskExecutor, requiredTag, cacheEntry, false, message);
            } else {
                message.setState(1);
            }
        } else {
            String newTag = message.buildTag();
            message.conversation.avatarTag = newTag;
            ((SupportComponent)provider).getAppInfo().saveMessage(message);
            message.setState(4);
        }
    }
}
