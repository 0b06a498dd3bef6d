/*
 * Wraps the shared CacheStore. The constructor creates it under a class lock only when
 * CacheStore.instance is still null, then keeps that instance. It also holds a concurrent map of
 * avatar entries.
 */
package app.storage;

import android.content.Context;

import app.cache.CacheStore;

public final class CacheProvider {

    public final CacheStore cache;
    /** The authors' avatars fetched, by tag. */
    public final java.util.Map<String, app.avatar.AvatarCacheEntry> avatarStore = new java.util.concurrent.ConcurrentHashMap<>();

    public CacheProvider(Context context) {
        CacheStore instance;
        synchronized (CacheStore.class) {
            if (CacheStore.instance == null) {
                CacheStore.instance = new CacheStore(context);
            }
            instance = CacheStore.instance;
        }
        this.cache = instance;
    }

}
