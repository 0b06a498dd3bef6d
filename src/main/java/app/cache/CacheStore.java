package app.cache;

import android.content.Context;

import java.io.File;

/**
 * The support part's file cache (avatars, attachments): one directory in the app's cache, one
 * instance per process.
 */
public final class CacheStore {
    public static CacheStore instance;
    public final File directory;

    public CacheStore(Context context) {
        this.directory = new File(context.getCacheDir(), "support_cache");
        directory.mkdirs();
    }
}
