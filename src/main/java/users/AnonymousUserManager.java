package users;

import app.core2.ComponentProvider;
import app.session.SessionContext;
import domain.TaskExecutor;

/**
 * Clears an anonymous user: its record is dropped, so the next active user is a new anonymous one.
 */
public final class AnonymousUserManager {
    public final ComponentProvider provider;
    public final TaskExecutor components;
    public final app.storage.ComponentProvider platform;

    public AnonymousUserManager(ComponentProvider provider, TaskExecutor components, app.storage.ComponentProvider platform) {
        this.provider = provider;
        this.components = components;
        this.platform = platform;
    }

    /**
     * Not while a sync of the active user is under way.
     */
    public final boolean canClearUser() {
        UserStore store = components.userStore;
        synchronized (store) {
            return !store.getSyncManager().running.contains(store.getActiveUser().localId);
        }
    }

    public final void clearUser(SessionContext user) {
        UserStore store = components.userStore;
        synchronized (store) {
            store.userDao.users.remove(user.localId);
            if (store.cachedActiveUser == user) {
                store.cachedActiveUser = null;
            }
        }
    }
}
