package app.user;

import com.helpshift.common.exception.RootAPIException;

import java.lang.ref.WeakReference;

import app.session.SessionContext;
import conversation.ConversationController;
import domain.TaskExecutor;
import logging.Log2;
import users.SyncStatus;
import users.UserStore;

/**
 * Sets up the active support user once: the user's conversations are fetched from the server and stored (the
 * user's sync status goes from in progress to completed, or failed); the listener is told each change.
 */
public final class UserSetupManager {
    public interface Listener {
        void onUserSetupChanged();
    }

    public WeakReference<Listener> setupListenerRef;
    public final TaskExecutor executor;

    public UserSetupManager(TaskExecutor executor) {
        this.executor = executor;
    }

    /**
     * The active user's sync status as a setup state: 1 not started, 2 in progress, 3 completed, 4 failed.
     */
    public int getState() {
        SyncStatus status = executor.userStore.getActiveUser().syncStatus;
        return (status == null ? SyncStatus.NOT_STARTED : status).ordinal() + 1;
    }

    /**
     * Nothing to do for a user already set up; else the setup runs on the support part's background thread.
     */
    public void start() {
        UserStore users = executor.userStore;
        SessionContext user = users.getActiveUser();
        if (user.syncStatus == SyncStatus.COMPLETED) {
            notifyListener();
            return;
        }
        users.setSyncStatus(user, SyncStatus.IN_PROGRESS);
        notifyListener();
        executor.submit(() -> {
            SyncStatus result = SyncStatus.FAILED;
            try {
                ConversationController controller = executor.conversationProvider.get();
                if (controller != null) {
                    controller.refresh();
                    result = SyncStatus.COMPLETED;
                }
            } catch (RootAPIException e) {
                Log2.warn("Helpshift_UserSetup", "User setup failed", e, null);
            }
            synchronized (users) {
                SessionContext current = users.userDao.users.get(user.localId);
                if (current != null) {
                    users.setSyncStatus(current, result);
                }
            }
            notifyListener();
        });
    }

    private void notifyListener() {
        Listener listener = setupListenerRef == null ? null : setupListenerRef.get();
        if (listener != null) {
            listener.onUserSetupChanged();
        }
    }
}
