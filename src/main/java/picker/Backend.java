package picker;

/**
 * The support component's download backend (DownloadManager).
 */
public interface Backend {
}
