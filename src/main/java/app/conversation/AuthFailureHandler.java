/*
 * Resets a conversation screen's fragment launch parameters when authentication fails. The
 * constructor registers the handler with the executor's AuthManager. Each onAuthFailed posts a
 * task to the same executor. That task casts the held TaskHolder to ConversationHolder and its
 * fragment to ConversationFragmentBase before resetting.
 */
package app.conversation;

import app.auth.AuthManager;
import app.conversation.tasks.TaskHolder;
import app.core.Task;
import app.launch.FragmentLaunchParams;
import app.ui.ConversationFragmentBase;
import app.ui.ConversationHolder;
import domain.TaskExecutor;

public final class AuthFailureHandler implements AuthManager.AuthListener {

    public final TaskExecutor sdk;
    /**
     * Not final. When it is null, the posted task does nothing.
     */
    public TaskHolder conversationView;

    public AuthFailureHandler(TaskExecutor sdk, TaskHolder conversationFragment) {
        this.sdk = sdk;
        this.conversationView = conversationFragment;
        sdk.authManager.addListener(this);
    }

    @Override
    public final void onAuthFailed() {
        this.sdk.execute(new Task() {

            @Override
            public final void execute() {
                TaskHolder fragment = AuthFailureHandler.this.conversationView;

                if (fragment != null) {
                    ConversationHolder holder = ((ConversationHolder)fragment);
                    FragmentLaunchParams launchParams = ((ConversationFragmentBase) holder.fragment).launchParams;

                    // The reset is skipped when the fragment has no launch params.
                    if (launchParams != null) {
                        launchParams.reset();
                    }
                }
            }

        });
    }
}
