package app.core;

import android.content.Context;

import app.store.RetryKeyValueStore;

import java.io.Serializable;
import java.util.function.Supplier;

/**
 * The support part's persistent key-value store: values in SQLite (RetryKeyValueStore, which
 * reopens its database once on a failure); a call that still fails is made again, up to the given
 * number of attempts, before the failure is thrown.
 */
public final class RetryWrapper {
    public final RetryKeyValueStore store;
    public final int attempts;

    public RetryWrapper(Context context, int attempts) {
        this.store = new RetryKeyValueStore(context);
        this.attempts = attempts;
    }

    private <T> T attempt(Supplier<T> call) {
        RuntimeException failure = new IllegalStateException("No attempt made");
        for (int index = 0; index < Math.max(1, attempts); index++) {
            try {
                return call.get();
            } catch (RuntimeException e) {
                failure = e;
            }
        }
        throw failure;
    }

    public Object get(String key) {
        return attempt(() -> store.get(key));
    }

    public boolean put(String key, Object value) {
        return attempt(() -> store.put(key, (Serializable) value));
    }

    public boolean set(String key, Object value) {
        return put(key, value);
    }

    public String getString(String key) {
        Object value = get(key);
        return value instanceof String ? (String) value : null;
    }

    public boolean putString(String key, String value) {
        return put(key, value);
    }

    public void removeKey(String key) {
        attempt(() -> {
            store.remove(key);
            return null;
        });
    }
}
