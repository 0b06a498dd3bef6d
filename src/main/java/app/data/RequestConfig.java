package app.data;

import app.core.RetryWrapper;

/**
 * The HTTP client's settings, kept in the key-value store.
 */
public final class RequestConfig {
    public final RetryWrapper keyValueStore;

    public RequestConfig(RetryWrapper keyValueStore) {
        this.keyValueStore = keyValueStore;
    }
}
