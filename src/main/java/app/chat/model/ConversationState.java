package app.chat.model;

import android.content.SharedPreferences;

/**
 * The settings of the conversation screen that rows read: whether agent and bot avatars show, and the stored texts
 * (storage) such as the system message nickname.
 */
public final class ConversationState {
    public final SharedPreferences storage;

    /** The conversation's archive request failed / was accepted and waits for the server's archived state. */
    public boolean hasFailed;
    public boolean isArchivePending;

    public ConversationState(SharedPreferences storage) {
        this.storage = storage;
        this.hasFailed = storage.getBoolean("archiveFailed", false);
        this.isArchivePending = storage.getBoolean("archivePending", false);
    }

    public void save() {
        storage.edit().putBoolean("archiveFailed", hasFailed).putBoolean("archivePending", isArchivePending).apply();
    }

    public boolean isAgentAvatarEnabled() {
        return storage.getBoolean("showAgentAvatar", false);
    }

    public boolean isBotAvatarEnabled() {
        return storage.getBoolean("showBotAvatar", false);
    }
}
