package app.setup;

import app.conversation.ChatControllerListener;
import app.conversation.RefreshController;
import app.conversation.RefreshTask;
import app.remoteconfig.ConfigFetcher;
import app.user.UserSetupManager;
import domain.TaskExecutor;

/**
 * The setup that runs before the active user's conversations show: the user's setup (UserSetupManager) and a fetch
 * of the support configuration (configFetcher). Each change of either is told to the listener, on the main thread, as
 * one setup state.
 */
public final class SetupData implements UserSetupManager.Listener, ConfigFetcher.Listener {
    public final UserSetupManager userSetupManager;
    public final RefreshController configFetcher;
    public ChatControllerListener listener;
    private final TaskExecutor executor;
    private boolean completeReported;

    public SetupData(TaskExecutor executor, UserSetupManager userSetupManager, RefreshController configFetcher) {
        this.executor = executor;
        this.userSetupManager = userSetupManager;
        this.configFetcher = configFetcher;
    }

    /**
     * The user's setup state (1 not started, 2 in progress, 3 complete, 4 failed), in progress while the
     * configuration is still being fetched.
     */
    public int getState() {
        int state = userSetupManager.getState();
        return state == 3 && configFetcher.refreshing ? 2 : state;
    }

    /**
     * Starts the configuration fetch and the user's setup, both on the support part's background thread.
     */
    public void start() {
        configFetcher.setRefreshing(true);
        executor.submit(new RefreshTask(configFetcher));
        userSetupManager.start();
    }

    @Override
    public void onUserSetupChanged() {
        report();
    }

    @Override
    public void onConfigFetched() {
        report();
    }

    /**
     * The state as it is now; the setup is told complete once only, as both parts may end at the same time.
     */
    private synchronized void report() {
        int state = getState();
        if (state == 3) {
            if (completeReported) {
                return;
            }
            completeReported = true;
        }
        executor.execute(() -> {
            if (listener != null) {
                listener.setupState(state);
            }
        });
    }
}
