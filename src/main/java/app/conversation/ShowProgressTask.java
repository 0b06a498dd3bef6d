/*
 * Task that sets progress state 1 on the chat controller's callback, cast to ChatPresenter. With
 * no callback it does nothing.
 */
package app.conversation;

import app.chat.presenter.ChatPresenter;
import app.conversation.tasks.ConversationCallback;
import app.core.Task;

public final class ShowProgressTask extends Task {

    public final ChatController viewModel;

    public ShowProgressTask(ChatController viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void execute() {
        ConversationCallback chatPresenter = this.viewModel.callback;
        if (chatPresenter != null) {
            ((ChatPresenter)chatPresenter).setProgressState(1);
        }
    }



}
