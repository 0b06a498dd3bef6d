/*
 * Runnable that rebuilds the store outright, without first trying to load the index.
 */
package app.support;

public final class ReloadIndexTask implements Runnable {
    public final ApiDataStore store;

    public final void run() {
        this.store.rebuild();
    }

    public ReloadIndexTask(ApiDataStore apiDataStore) {
        this.store = apiDataStore;
    }
}
