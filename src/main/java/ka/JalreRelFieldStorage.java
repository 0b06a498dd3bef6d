package ka;

import app.core.RetryWrapper;

/**
 * Where the custom issue fields are kept: the key-value store (store).
 */
public final class JalreRelFieldStorage {
    public final RetryWrapper store;

    public JalreRelFieldStorage(RetryWrapper store) {
        this.store = store;
    }
}
