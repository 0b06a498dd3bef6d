package app.auth;

import users.SessionContext;

/**
 * Receives the session before and after a change.
 */
public interface UserChangeListener {
    void onChanged(SessionContext previous, SessionContext current);
}
