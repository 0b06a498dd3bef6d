/*
 * Turns server error codes into auth-failure notifications. handleAuthError maps the two token
 * error codes to an AuthErrorType and tells every registered AuthListener. Then, if the executor's
 * AuthStore has a callback, it queues an AuthUpdateTask for the session. Each localId and token
 * pair is recorded in notifiedUsers, so a pair already marked true is not queued again.
 */
package app.auth;

import app.authstate.AuthErrorType;
import app.authstate.AuthStore;
import app.authstate.AuthUpdateTask;
import app.errors.ErrorCode;
import app.errors.ErrorCodeType;

import com.helpshift.g_2;

import domain.TaskExecutor;

import app.session.SessionContext;

import java.util.ArrayList;

public final class AuthManager {
    public TaskExecutor host;
    /**
     * Raw list of AuthListener objects, filled through addListener and read in order by
     * handleAuthError.
     */
    public ArrayList listeners = new ArrayList();

    public AuthManager(TaskExecutor taskExecutor) {
        this.host = taskExecutor;
    }

    public final void handleAuthError(final SessionContext session, final ErrorCodeType errorCode) {
        // An inactive session returns here, before any listener is told.
        if (!session.active) {
            return;
        }
        // Only AUTH_TOKEN_NOT_PROVIDED and INVALID_AUTH_TOKEN map to a type. Any other code leaves
        // null and ends the call below.
        final AuthErrorType authErrorType = errorCode == ErrorCode.AUTH_TOKEN_NOT_PROVIDED ? AuthErrorType.AUTH_TOKEN_NOT_PROVIDED : errorCode == ErrorCode.INVALID_AUTH_TOKEN ? AuthErrorType.INVALID_AUTH_TOKEN : null;

        if (authErrorType == null) {
            return;
        }

        // Null entries are skipped. addListener never adds null, but the list field is public.
        for (AuthListener l : (ArrayList<AuthListener>)listeners) {
            if (l != null)
                l.onAuthFailed();
        }

        final AuthStore authStore = host.authStore;
        // active is read a second time because the listeners have run since the first check.
        if (authStore.callback == null || !session.active) {
            return;
        }
        // Key joins localId and authToken with "_", e.g. 42 and "k" give "42_k".
        String key = session.localId + "_" + session.userAuthToken;

        // Each user is reported only once until the entry is cleared
        if (authStore.notifiedUsers.containsKey(key) && authStore.notifiedUsers.get(key).booleanValue()) {
        } else {
            authStore.notifiedUsers.put(key, Boolean.TRUE);
            final SessionContext currentSession = session;
            g_2.a_2 builder = new g_2.a_2(currentSession.name, currentSession.email);
            builder.c = currentSession.uid;
            builder.d = currentSession.userAuthToken;
            final g_2 authRequest = new g_2(builder);
            // The update runs on the store's own executor, not on the calling thread.
            authStore.executor.execute(new AuthUpdateTask(authStore, authRequest, authErrorType));
        }
    }

    /**
     * A null listener is ignored, so the list never gets a null through this method.
     */
    public final void addListener(AuthListener l) {
        if (l != null) {
            listeners.add(l);
            return;
        }
    }

    public final void removeListener(AuthListener l) {
        listeners.remove(l);
    }

    public interface AuthListener {
        void onAuthFailed();
    }
}
