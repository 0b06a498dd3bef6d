package app.imagecache;

import android.graphics.Bitmap;

import diskcache.ImageStore;
import io.sentry.instrumentation.file.SentryFileOutputStream;
import naming.FileNamer;
import streams.StreamCopier;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Images are stored as files named by the key's hash code. A reserve directory is used when the
 * main one cannot be created.
 */
public abstract class FileImageCache implements ImageStore {

    public static final Bitmap.CompressFormat DEFAULT_FORMAT = Bitmap.CompressFormat.PNG;
    public final File cacheDir;
    public final File reserveCacheDir;
    public final FileNamer fileNameGenerator;

    public Bitmap.CompressFormat compressFormat;

    public FileImageCache(File cacheDir, File reserveCacheDir, FileNamer fileNameGenerator) {
        this.compressFormat = DEFAULT_FORMAT;

        if (fileNameGenerator == null) {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        }

        this.cacheDir = cacheDir;
        this.reserveCacheDir = reserveCacheDir;
        this.fileNameGenerator = fileNameGenerator;
    }

    @Override
    public final boolean write(String imageUri, InputStream imageStream, StreamCopier.ProgressListener listener) throws IOException {
        File imageFile = buildFile(imageUri);
        // The temp file sits beside the target, so the rename stays within one directory.
        File tmpFile = new File(imageFile.getAbsolutePath() + ".tmp");
        boolean loaded = false;

        // The data goes to a temporary file that replaces the cached file only after a complete copy.
        try {
            // Buffer of 32768 bytes, which is 32 KB.
            OutputStream os = new BufferedOutputStream(
                    SentryFileOutputStream.Factory.create(new FileOutputStream(tmpFile), tmpFile),
                    32768
            );

            try {
                loaded = StreamCopier.copy(imageStream, os, listener);
            } finally {
                StreamCopier.closeQuietly(os);
            }
        } finally {
            // A failed rename counts as a failed write, so true is returned only when the final
            // file is in place.
            if (loaded && !tmpFile.renameTo(imageFile)) {
                loaded = false;
            }

            // Partial or unrenamed temp files are removed so they do not pile up.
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
        // The reserve is used only when cacheDir is missing and cannot be made. If the reserve
        // also fails, cacheDir is still returned.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            if (reserveCacheDir != null && (reserveCacheDir.exists() || reserveCacheDir.mkdirs())) {
                dir = reserveCacheDir;
            }
        }
        return new File(dir, imageFileName);
    }

    @Override
    public final File getFile(String imageUri) {
        return buildFile(imageUri);
    }

}
