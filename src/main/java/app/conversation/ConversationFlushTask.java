/*
 * Task that asks the chat controller's callback to flush. With no callback it does nothing.
 */
package app.conversation;

import app.chat.presenter.ChatPresenter;
import app.conversation.tasks.ConversationCallback;
import app.core.Task;

public final class ConversationFlushTask extends Task {

    public final ChatController viewModel;

    public ConversationFlushTask(ChatController viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void execute() {
        ConversationCallback callback = this.viewModel.callback;
        // The callback is cast to ChatPresenter, so any other ConversationCallback type throws
        // ClassCastException.
        if (callback != null) {
            ((ChatPresenter)callback).flush();
        }
    }
}
