/*
 * Callback given the previous and the current SessionContext.
 */
package app.auth;

import app.session.SessionContext;

public interface UserChangeListener {
    void onChanged(SessionContext previous, SessionContext current);
}
