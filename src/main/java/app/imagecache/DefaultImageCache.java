package app.imagecache;

import java.io.File;

import naming.FileNamer;

/**
 * No overrides; all behaviour, including the PNG default, comes from FileImageCache.
 */
public final class DefaultImageCache extends FileImageCache {

    public DefaultImageCache(File cacheDir, File reserveCacheDir, FileNamer fileNameGenerator) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
    }
}
