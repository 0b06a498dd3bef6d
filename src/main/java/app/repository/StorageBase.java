package app.repository;

/**
 * The store of the support part's per-record metadata (FAQ meta, notification data).
 */
public interface StorageBase {
}
