package app.download;

/**
 * How one download is made: whether an earlier download of the URL may be reused, whether the file
 * goes to the app's private files (else its cache), whether it is kept, the subdirectory, and the
 * directory kind (1 private, 2 cache, 3 external cache).
 */
public final class DownloadOptions {
    public boolean cacheEnabled;
    public boolean privateDir;
    public boolean persistent;
    public String directory;
    public int dirType;
}
