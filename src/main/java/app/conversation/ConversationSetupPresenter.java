/*
 * Drives the conversation setup screen through three observable flags: loading, empty and error.
 * The constructor makes SetupData the weakly held listener of its user setup manager and config
 * fetcher. It also points SetupData back at this presenter and registers for auth failures.
 * setupState turns a numeric state into flag changes or queued tasks. onAuthFailed queues a reset
 * of the host fragment's launch params.
 */
package app.conversation;

import java.lang.ref.WeakReference;

import app.auth.AuthManager;
import app.core.Task;
import app.launch.FragmentLaunchParams;
import app.observable.Flag;
import app.remoteconfig.ConfigFetcher;
import app.setup.SetupData;
import app.storage.SupportComponent;
import app.ui.ConversationFragmentBase;
import app.ui.setup.ConversationSetupRenderer;
import app.user.UserSetupManager;
import app.view.ConversationView;
import domain.TaskExecutor;
import logging.Log2;

public final class ConversationSetupPresenter implements AuthManager.AuthListener, ChatControllerListener {

    public SupportComponent sdk;
    /**
     * Executor that runs the queued tasks; its authManager is used for registration.
     */
    public TaskExecutor presenter;
    public final Flag loadingFlag;
    public final Flag emptyFlag;
    public final Flag errorFlag;
    public SetupData setupData;
    /**
     * Read inside queued tasks. A null view makes them do nothing.
     */
    public ConversationView view;

    public ConversationSetupPresenter(SupportComponent supportComponent, TaskExecutor taskExecutor, SetupData setupData, ConversationView setupFragment) {
        this.sdk = supportComponent;
        this.setupData = setupData;
        this.view = setupFragment;
        this.presenter = taskExecutor;
        Flag hidden = new Flag();
        // The loading flag starts set only when the setup state is already 2.
        hidden.setValue(setupData.getState() == 2);
        this.loadingFlag = hidden;

        Flag hidden1 = new Flag();
        this.emptyFlag = hidden1;

        Flag hidden2 = new Flag();
        this.errorFlag = hidden2;

        Log2.debug("Helpshift_ConvStpFrg", "Registering for usersetup and config fetch updates: " + setupData, null, null);
        UserSetupManager userSetupManager = setupData.userSetupManager;
        // The weak references let the manager and the fetcher point at SetupData without keeping
        // it alive.
        userSetupManager.setupListenerRef = new WeakReference<>(setupData);

        ConfigFetcher configFetcher = setupData.configFetcher;
        configFetcher.configListenerRef = new WeakReference<>(setupData);

        setupData.listener = this;

        taskExecutor.authManager.addListener(this);
    }

    /**
     * The status is shifted down by one. Statuses 1 and 4 set empty and loading, 2 sets loading
     * and clears error, 3 queues SetupCompleteTask, and any other non-zero status changes nothing.
     */
    public final void setupState(int status) {
        // When the component is unavailable, HideViewsTask is queued whatever the status is.
        if (!sdk.isAvailable()) {
            this.presenter.execute(new HideViewsTask(this));
            return;
        }

        // 0 is not a valid state value
        if (status == 0) {
            // Status 0 raises a NullPointerException.
            throw null;
        }

        int i = status - 1;
        if (i != 0) {
            if (i == 1) {
                this.loadingFlag.setValue(true);
                this.errorFlag.setValue(false);
                return;
            } else if (i == 2) {
                this.presenter.execute(new SetupCompleteTask(this));
                return;
            } else if (i != 3) {
                return;
            }
        }

        this.emptyFlag.setValue(true);
        this.loadingFlag.setValue(true);
    }

    // AuthListener
    @Override
    public final void onAuthFailed() {
        // The reset runs later on the executor, not inside the auth callback.
        this.presenter.execute(new Task() {

            @Override
            public final void execute() {
                ConversationView view = ConversationSetupPresenter.this.view;

                if (view != null) {
                    // The view is cast to ConversationSetupRenderer, and its host fragment is cast
                    // to ConversationFragmentBase.
                    ConversationFragmentBase fragment = ((ConversationFragmentBase)((ConversationSetupRenderer)view).hostFragment);
                    FragmentLaunchParams launchParams = fragment.launchParams;
                    launchParams.reset();
                }
            }

        });
    }
}
