/*
 * Task that puts the setup screen into its error state: loading and empty are cleared and error is
 * set. setupState queues it when the component is unavailable.
 */
package app.conversation;

import app.core.Task;

public final class HideViewsTask extends Task {

    public final ConversationSetupPresenter setupView;

    public HideViewsTask(ConversationSetupPresenter setupView) {
        this.setupView = setupView;
    }

    @Override
    public final void execute() {
        ConversationSetupPresenter presenter = this.setupView;

        presenter.loadingFlag.setValue(false);
        presenter.emptyFlag.setValue(false);
        presenter.errorFlag.setValue(true);
    }
}
