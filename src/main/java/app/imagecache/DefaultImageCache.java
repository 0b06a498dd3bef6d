/*
 * A final disk cache that adds nothing to FileImageCache and passes its directories and name
 * generator straight through.
 */
package app.imagecache;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

public final class DefaultImageCache extends FileImageCache {

    public DefaultImageCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        super(cacheDir, reserveCacheDir, fileNameGenerator);
    }
}
