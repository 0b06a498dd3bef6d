package app.chat.model;

import android.content.SharedPreferences;

/**
 * The settings of the conversation screen that rows read: whether agent and bot avatars show, and the stored texts
 * (storage) such as the system message nickname.
 */
public final class ConversationState {
    public final SharedPreferences storage;

    public ConversationState(SharedPreferences storage) {
        this.storage = storage;
    }

    public boolean isAgentAvatarEnabled() {
        return storage.getBoolean("showAgentAvatar", false);
    }

    public boolean isBotAvatarEnabled() {
        return storage.getBoolean("showBotAvatar", false);
    }
}
