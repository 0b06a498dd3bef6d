package app.ui.setup;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.conversation.ConversationSetupPresenter;
import app.observable.Observer;
import app.view.ConversationView;

/**
 * Draws the setup screen from its presenter's flags: the progress bar while loading, the waiting text while the
 * setup has not started (or must start again), the error text while the support server can't be reached.
 */
public final class ConversationSetupRenderer implements ConversationView, Observer {
    public final Fragment hostFragment;
    public final View progressBar;
    public final View waitingText;
    public final View errorText;
    private ConversationSetupPresenter presenter;

    public ConversationSetupRenderer(Fragment hostFragment, View progressBar, View waitingText, View errorText) {
        this.hostFragment = hostFragment;
        this.progressBar = progressBar;
        this.waitingText = waitingText;
        this.errorText = errorText;
    }

    public void bind(ConversationSetupPresenter presenter) {
        this.presenter = presenter;
        presenter.loadingFlag.observe(this);
        presenter.emptyFlag.observe(this);
        presenter.errorFlag.observe(this);
        onChanged(null);
    }

    @Override
    public void onChanged(Object event) {
        progressBar.setVisibility(presenter.loadingFlag.busy ? View.VISIBLE : View.GONE);
        waitingText.setVisibility(presenter.emptyFlag.busy ? View.VISIBLE : View.GONE);
        errorText.setVisibility(presenter.errorFlag.busy ? View.VISIBLE : View.GONE);
    }
}
