package app.storage;

import app.store.MemoryKeyValueStore;

import java.io.Serializable;

/**
 * The values that must survive a failing key-value database for the life of the process: they are
 * kept in the process-wide memory store.
 */
public final class FallbackStore {
    public Object get(String key) {
        return MemoryKeyValueStore.InstanceHolder.instance.get(key);
    }

    public boolean put(String key, Serializable value) {
        return MemoryKeyValueStore.InstanceHolder.instance.put(key, value);
    }
}
