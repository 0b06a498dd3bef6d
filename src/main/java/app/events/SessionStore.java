package app.events;

import app.core.RetryWrapper;

/**
 * Session values in the key-value store.
 */
public final class SessionStore {
    public final RetryWrapper keyValueStore;

    public SessionStore(RetryWrapper keyValueStore) {
        this.keyValueStore = keyValueStore;
    }
}
