package app.authstate;

import com.helpshift.g_2;

/**
 * Tells the store's callback that the user's auth token was refused. A callback removed since the
 * task was queued is not called.
 */
public final class AuthUpdateTask implements Runnable {
    public final AuthStore store;
    public final g_2 user;
    public final AuthErrorType reason;

    public AuthUpdateTask(AuthStore store, g_2 user, AuthErrorType reason) {
        this.store = store;
        this.user = user;
        this.reason = reason;
    }

    @Override
    public final void run() {
        AuthStore.Callback callback = store.callback;
        if (callback != null) {
            callback.onAuthFailed(user, reason);
        }
    }
}
