/*
 * Loads the store's index and recovers once when the stored data cannot be read.
 */
package app.support;

import java.io.IOException;

import logging.Log2;

public final class LoadIndexTask implements Runnable {
    public final ApiDataStore store;

    /**
     * On a cast, I/O or class-not-found error, it rebuilds the store and retries a single time. A
     * second failure of any kind is logged and dropped, while other exceptions from the first load
     * propagate.
     */
    public final void run() {
        try {
            this.store.index.load();
        } catch (ClassCastException | IOException | ClassNotFoundException e1) {
            Log2.i("Helpshift_ApiData", "Exception while loading index: trying to re-create the index", e1);
            this.store.rebuild();
            try {
                this.store.index.load();
            } catch (Exception e2) {
                Log2.i("Helpshift_ApiData", "Exception caught again, while loading index: ", e2);
            }
        }
    }

    public LoadIndexTask(ApiDataStore apiDataStore) {
        this.store = apiDataStore;
    }
}
