/*
 * Mutable holder for an ApiDataStore, read by IndexLoadTask when it runs.
 */
package app.storage;

import app.support.ApiDataStore;

public final class SearchHolder {

    public ApiDataStore indexLoader;

    public SearchHolder(ApiDataStore indexLoader) {
        this.indexLoader = indexLoader;
    }

}
