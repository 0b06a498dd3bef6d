package app.authstate;

import com.helpshift.g_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * The host's auth failure callback, the users already reported to it ("localId_authToken" keys)
 * and the executor on which the callback runs.
 */
public final class AuthStore {
    public Callback callback;
    public final Map<String, Boolean> notifiedUsers = new ConcurrentHashMap<>();
    public final Executor executor;

    public AuthStore(Executor executor) {
        this.executor = executor;
    }

    public interface Callback {
        void onAuthFailed(g_2 user, AuthErrorType reason);
    }
}
