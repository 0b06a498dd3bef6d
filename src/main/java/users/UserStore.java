package users;

import app.session.SessionContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * The support users of this device: userDao keeps them by local id, and the active one is cached.
 * When there is none, an anonymous active user is made, with a new local id and device id (did).
 */
public final class UserStore {
    public final UserDao userDao = new UserDao();
    public SessionContext cachedActiveUser;
    private long nextLocalId = 1L;
    private final SyncManager syncManager = new SyncManager();

    public final synchronized SessionContext getActiveUser() {
        if (cachedActiveUser == null) {
            for (SessionContext user : userDao.users.values()) {
                if (user.active) {
                    cachedActiveUser = user;
                    break;
                }
            }
        }
        if (cachedActiveUser == null) {
            cachedActiveUser = new SessionContext(nextLocalId++, null, null, null, UUID.randomUUID().toString(), true,
                    true, false, null, false, SyncStatus.NOT_STARTED);
            userDao.users.put(cachedActiveUser.localId, cachedActiveUser);
        }
        return cachedActiveUser;
    }

    public final synchronized List<SessionContext> getAllUsers() {
        return new ArrayList<>(userDao.users.values());
    }

    public final synchronized void setSyncStatus(SessionContext user, SyncStatus status) {
        SessionContext updated = new SessionContext(user.localId, user.uid, user.email, user.name, user.did,
                user.anonymous, user.active, user.pushTokenSynced, user.userAuthToken, user.cleared, status);
        if (userDao.updateUser(updated)) {
            replaceUser(user, updated);
        }
    }

    /**
     * Points the cached active user at the new copy when it was the old one.
     */
    public final synchronized void replaceUser(SessionContext old, SessionContext user) {
        if (cachedActiveUser == old) {
            cachedActiveUser = user;
        }
    }

    public final SyncManager getSyncManager() {
        return syncManager;
    }

    public static final class UserDao {
        public final LinkedHashMap<Long, SessionContext> users = new LinkedHashMap<>();

        /**
         * False when no user has that local id. Callers hold the store's lock.
         */
        public final boolean updateUser(SessionContext user) {
            if (!users.containsKey(user.localId)) {
                return false;
            }
            users.put(user.localId, user);
            return true;
        }
    }

    /**
     * The local ids of users whose sync is under way.
     */
    public static final class SyncManager {
        public final HashSet<Long> running = new HashSet<>();

        public final synchronized void reset() {
            running.clear();
        }
    }
}
