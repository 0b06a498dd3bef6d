/*
 * Task that makes the chat presenter's input view visible and hides its options view.
 * LoadTopicsTask queues it when no option matches.
 */
package app.conversation;

import android.view.View;

import app.chat.presenter.ChatPresenter;
import app.core.Task;

public final class ShowInputTask extends Task {

    public final OptionSearchController viewModel;

    public ShowInputTask(OptionSearchController viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void execute() {
        OptionSearchListener listener = this.viewModel.listener;
        if (listener != null) {
            ChatPresenter presenter = ((ChatPresenter)((ChatController)listener).callback);
            // Visibility changes only when needed. A null listener does nothing.
            if (!presenter.inputView.isShown()) {
                presenter.inputView.setVisibility(View.VISIBLE);
            }
            if(presenter.optionsView.isShown()){
                presenter.optionsView.setVisibility(View.GONE);
            }
        }
    }
}
