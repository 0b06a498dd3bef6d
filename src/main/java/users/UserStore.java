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

    /**
     * Makes the player with this user id the active user: the active user's record when it has
     * that id, else that player's earlier record or a new user on the same device, so each player
     * (and the anonymous one) keeps their own local id and conversations.
     */
    public final synchronized SessionContext login(String uid, String email, String name, String authToken) {
        SessionContext current = getActiveUser();
        if (uid.equals(current.uid)) {
            SessionContext updated = new SessionContext(current.localId, uid, email, name, current.did, false, true,
                    current.pushTokenSynced, authToken, current.cleared, current.syncStatus);
            userDao.updateUser(updated);
            replaceUser(current, updated);
            return updated;
        }
        SessionContext inactive = new SessionContext(current.localId, current.uid, current.email, current.name, current.did,
                current.anonymous, false, current.pushTokenSynced, current.userAuthToken, current.cleared, current.syncStatus);
        userDao.updateUser(inactive);
        SessionContext user = null;
        for (SessionContext known : userDao.users.values()) {
            if (uid.equals(known.uid)) {
                user = known;
            }
        }
        user = new SessionContext(user == null ? nextLocalId++ : user.localId, uid, email, name, current.did, false, true,
                false, authToken, false, user == null ? SyncStatus.NOT_STARTED : user.syncStatus);
        userDao.users.put(user.localId, user);
        cachedActiveUser = user;
        return user;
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
