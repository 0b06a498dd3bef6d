package app.analytics;

import app.core.RetryWrapper;

/**
 * Remembers, in the key-value store, which local file holds the download of each URL.
 */
public final class DataTransform {
    public final RetryWrapper keyValueStore;

    public DataTransform(RetryWrapper keyValueStore) {
        this.keyValueStore = keyValueStore;
    }

    public String getFile(String url) {
        return keyValueStore.getString("download:" + url);
    }

    public void putFile(String url, String path) {
        keyValueStore.putString("download:" + url, path);
    }
}
