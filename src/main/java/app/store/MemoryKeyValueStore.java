/*
 * Holds Serializable values in a HashMap in memory, guarded by one read-write lock so concurrent
 * get calls can proceed together while put, putAll, remove and clear each take exclusive access. A
 * shared instance is available through InstanceHolder.
 */
package app.store;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.ReadLock;
import java.util.concurrent.locks.ReentrantReadWriteLock.WriteLock;

import app.keyvalue.KeyValueStore;

/**
 * In-memory key value abstraction
 */
public final class MemoryKeyValueStore implements KeyValueStore {
    public HashMap<String, Serializable> map;
    public WriteLock writeLock;
    public ReadLock readLock;


    /**
     * The holder idiom creates the shared instance only when InstanceHolder is first used, and
     * class initialisation makes that creation happen once.
     */
    public static final class InstanceHolder {
        public static final MemoryKeyValueStore instance = new MemoryKeyValueStore();
    }

    public MemoryKeyValueStore() {
        this.map = new HashMap<>();
        ReentrantReadWriteLock reentrantReadWriteLock = new ReentrantReadWriteLock();
        readLock = reentrantReadWriteLock.readLock();
        writeLock = reentrantReadWriteLock.writeLock();
    }

    @Override
    public final void remove(String s) {
        // Null keys are ignored throughout: remove does nothing, put returns false and get returns
        // null, without taking the lock.
        if (s == null) {
            return;
        }
        writeLock.lock();
        map.remove(s);
        writeLock.unlock();
    }

    @Override
    public final boolean put(String key, Serializable value) {
        if (key == null) {
            return false;
        }
        writeLock.lock();
        map.put(key, value);
        writeLock.unlock();
        return true;
    }

    @Override
    public final void clear() {
        writeLock.lock();
        map.clear();
        writeLock.unlock();
    }

    @Override
    public final boolean putAll(Map<String, Serializable> keyValueMap) {
        // An empty map is reported as false without taking the lock; null values inside a map are
        // stored as given.
        if (keyValueMap.size() == 0) {
            return false;
        }
        writeLock.lock();
        map.putAll(keyValueMap);
        writeLock.unlock();
        return true;
    }

    @Override
    public final Serializable get(String key) {
        if (key == null) {
            return null;
        }
        readLock.lock();
        Serializable value = map.get(key);
        readLock.unlock();
        return value;
    }
}
