package app.base;

import app.keyvalue.KeyValueStore;

import java.io.Serializable;
import java.util.Map;

/**
 * A key-value store over a database store that may fail: a failed call reopens the database
 * (reopen) and is tried again, up to the given number of retries; then the failure is thrown.
 */
public abstract class BaseStore implements KeyValueStore {
    public final int retries;
    public KeyValueStore store;

    protected BaseStore(int retries) {
        this.retries = retries;
    }

    public abstract void reopen();

    private interface Call<T> {
        T run();
    }

    private synchronized <T> T retrying(Call<T> call) {
        RuntimeException failure = null;
        for (int attempt = 0; attempt <= retries; attempt++) {
            try {
                return call.run();
            } catch (RuntimeException e) {
                failure = e;
                reopen();
            }
        }
        throw failure;
    }

    @Override
    public void remove(String key) {
        retrying(() -> {
            store.remove(key);
            return null;
        });
    }

    @Override
    public boolean put(String key, Serializable value) {
        return retrying(() -> store.put(key, value));
    }

    @Override
    public void clear() {
        retrying(() -> {
            store.clear();
            return null;
        });
    }

    @Override
    public boolean putAll(Map<String, Serializable> keyValueMap) {
        return retrying(() -> store.putAll(keyValueMap));
    }

    @Override
    public Serializable get(String key) {
        return retrying(() -> store.get(key));
    }
}
