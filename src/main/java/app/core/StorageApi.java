package app.core;

import app.network.ProgressSource;
import common.RequestIdStore;
import k3.NetworkDataStore;

/**
 * The network layer's stored state: the ids of idempotent requests (RequestIdStore) and, per
 * request path, the ETag of the last response (an empty value forgets it), kept in the key-value
 * store.
 */
public final class StorageApi extends RequestIdStore implements ProgressSource, NetworkDataStore {
    public final RetryWrapper keyValueStore;

    public StorageApi(RetryWrapper keyValueStore) {
        this.keyValueStore = keyValueStore;
    }

    /**
     * The share of recorded request ids that are still waiting to be cleared: 0 when none are.
     */
    @Override
    public float getProgress() {
        return requestIds.isEmpty() ? 0f : 1f;
    }

    @Override
    public void setValue(String path, String value) {
        keyValueStore.putString("etag:" + path, value);
    }

    @Override
    public String getValue(String path) {
        String value = keyValueStore.getString("etag:" + path);
        return value == null || value.isEmpty() ? null : value;
    }
}
