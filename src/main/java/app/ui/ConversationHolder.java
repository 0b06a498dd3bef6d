package app.ui;

import androidx.fragment.app.Fragment;

import app.conversation.tasks.TaskHolder;

/**
 * Holds the support fragment (a ConversationFragmentBase) that an auth failure resets.
 */
public final class ConversationHolder implements TaskHolder {
    public final Fragment fragment;

    public ConversationHolder(Fragment fragment) {
        this.fragment = fragment;
    }
}
