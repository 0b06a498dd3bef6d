package app.ui;

import app.conversation.tasks.ConversationPresenter;

/**
 * The conversation's list when its rows changed so that all of them are drawn again (rows added or dropped
 * before others).
 */
public interface ConversationRenderer extends ConversationPresenter {
    void update();
}
