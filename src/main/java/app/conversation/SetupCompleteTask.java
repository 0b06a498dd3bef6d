/*
 * Task queued by ConversationSetupPresenter.setupState for status 3. It logs and then launches the
 * host fragment's launch params with an empty map.
 */
package app.conversation;

import java.util.HashMap;

import app.core.Task;
import app.launch.FragmentLaunchParams;
import app.ui.ConversationFragmentBase;
import app.ui.setup.ConversationSetupRenderer;
import logging.Log2;

public final class SetupCompleteTask extends Task {

    public final ConversationSetupPresenter setupView;

    public SetupCompleteTask(ConversationSetupPresenter viewModel) {
        this.setupView = viewModel;
    }

    @Override
    public final void execute() {
        ConversationSetupPresenter presenter = this.setupView;

        // A cleared view makes the task do nothing.
        if (presenter.view != null) {
            Log2.debug("Helpshift_ConvStpVM", "Handling setup complete.", null, null);

            ConversationSetupRenderer renderer = ((ConversationSetupRenderer)presenter.view);
            FragmentLaunchParams launchParams = ((ConversationFragmentBase)renderer.hostFragment).launchParams;
            // getClass() throws NullPointerException when launchParams is null, before launch
            // runs.
            launchParams.getClass();
            launchParams.launch(new HashMap());
        }
    }
}
