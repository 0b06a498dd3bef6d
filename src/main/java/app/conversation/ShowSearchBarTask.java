/*
 * Task that makes the chat presenter's search bar visible, reaching the presenter through the
 * controller's listener. It is the counterpart of HideSearchBarTask.
 */
package app.conversation;

import android.view.View;
import app.chat.presenter.ChatPresenter;
import app.core.Task;

public final class ShowSearchBarTask extends Task {

    public final OptionSearchController viewModel;

    public ShowSearchBarTask(OptionSearchController viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void execute() {
        OptionSearchListener listener = this.viewModel.listener;
        if (listener != null) {
            ChatPresenter presenter = ((ChatPresenter)((ChatController)listener).callback);
            // Only a hidden bar is changed. A null listener leaves it as it is.
            if (!presenter.searchBar.isShown()) {
                presenter.searchBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
