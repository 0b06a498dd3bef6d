/*
 * Task that sets the setup screen's loading flag and clears its error flag. This is the same
 * change setupState makes directly for status 2.
 */
package app.conversation;

import app.core.Task;

public final class ShowLoadingTask extends Task {

    public final ConversationSetupPresenter setupView;

    public ShowLoadingTask(ConversationSetupPresenter setupView) {
        this.setupView = setupView;
    }

    @Override
    public final void execute() {
        ConversationSetupPresenter setupPresenter = this.setupView;

        setupPresenter.loadingFlag.setValue(true);
        setupPresenter.errorFlag.setValue(false);
    }
}
