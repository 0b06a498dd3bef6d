/*
 * Stores each image as a file named by the hash code of its URI string. Both save methods write to
 * a ".tmp" sibling and rename it over the target only on success, deleting the temporary file
 * otherwise. buildFile picks the path for save, get and remove, falling back to the reserve
 * directory when the main one can't be created. getDirectory and clear use only cacheDir.
 */
package app.imagecache;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class FileImageCache implements DiskCache {

    public static final Bitmap.CompressFormat DEFAULT_FORMAT = Bitmap.CompressFormat.PNG;
    public final File cacheDir;
    public final File reserveCacheDir;
    public final FileNameGenerator fileNameGenerator;

    /**
     * Used only by the bitmap save; it can be changed after construction.
     */
    public Bitmap.CompressFormat compressFormat;

    public FileImageCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        this.compressFormat = DEFAULT_FORMAT;

        // Only the generator is checked; null directories pass here.
        if (fileNameGenerator == null) {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        }

        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public final boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException {
        File imageFile = buildFile(imageUri);
        File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
        boolean loaded = false;

        // The data goes to a temporary file that replaces the cached file only after a complete copy.
        try {
            OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), 32768);

            try {
                // loaded stays false if copyStream throws or returns false, so the finally block
                // discards the partial file.
                loaded = IoUtils.copyStream(imageStream, os, listener);
            } finally {
                IoUtils.closeSilently(os);
            }
        } finally {
            // A failed rename counts as a failed save, and the temporary file is then deleted.
            if (loaded && !tmpFile.renameTo(imageFile)) {
                loaded = false;
            }

            if (!loaded) {
                tmpFile.delete();
            }

        }

        return loaded;
    }

    public final File buildFile(String imageUri) {
        // Cache file names are the hash code of the key.
        String imageFileName = String.valueOf(imageUri.hashCode());
        File dir = cacheDir;
        // Runs on every call. If cacheDir is missing and mkdirs fails, and the reserve is null or
        // can't be made, the path still points into the missing cacheDir, so a later write there
        // throws.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            if (reserveCacheDir != null && (reserveCacheDir.exists() || reserveCacheDir.mkdirs())) {
                dir = reserveCacheDir;
            }
        }
        return new File(dir, imageFileName);
    }

    @Override
    public final File get(String imageUri) {
        // Returns the path whether or not the file exists.
        return buildFile(imageUri);
    }

    @Override
    public final File getDirectory() {
        return cacheDir;
    }

    @Override
    public final boolean save(String imageUri, Bitmap bitmap) throws IOException {
        File imageFile = buildFile(imageUri);
        File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
        // The stream is opened before the try, so a failure to open it propagates without the
        // cleanup below.
        OutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), 32768);
        boolean saved = false;
        try {
            // Quality 100 matters only for lossy formats; PNG ignores it.
            saved = bitmap.compress(compressFormat, 100, os);
        } finally {
            IoUtils.closeSilently(os);
            if (saved && !tmpFile.renameTo(imageFile)) {
                saved = false;
            }
            if (!saved) {
                tmpFile.delete();
            }
        }
        return saved;
    }

    @Override
    public final boolean remove(String imageUri) {
        // False when no file exists at the computed path.
        return buildFile(imageUri).delete();
    }

    @Override
    public final void close() {
    }

    @Override
    public final void clear() {
        // listFiles returns null when cacheDir is missing. Only its direct entries are deleted;
        // the reserve directory is untouched.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

}
