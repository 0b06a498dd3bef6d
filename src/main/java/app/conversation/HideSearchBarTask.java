/*
 * Task that hides the chat presenter's search bar. It reaches the presenter through the search
 * controller's listener, cast to ChatController.
 */
package app.conversation;

import android.view.View;
import app.chat.presenter.ChatPresenter;
import app.core.Task;

public final class HideSearchBarTask extends Task {

    public final OptionSearchController viewModel;

    public HideSearchBarTask(OptionSearchController viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void execute() {
        OptionSearchListener listener = this.viewModel.listener;
        if (listener != null) {
            ChatPresenter presenter = ((ChatPresenter)((ChatController)listener).callback);
            // Only a bar that is shown is set to GONE. A null listener does nothing.
            if (presenter.searchBar.isShown()) {
                presenter.searchBar.setVisibility(View.GONE);
            }
        }
    }
}
