package app.chat.presenter;

import app.ui.ConversationFragmentBase;

/**
 * The conversation screens' name for a support screen with its support controller.
 */
public abstract class BaseFragment extends ConversationFragmentBase {
}
