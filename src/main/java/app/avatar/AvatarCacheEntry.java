package app.avatar;

/**
 * What is known of an author's avatar under its tag: when it was last fetched and whether that fetch failed, so
 * that it is due again (isStale).
 */
public final class AvatarCacheEntry {
    public final long lastUpdated;
    public final boolean isStale;

    public AvatarCacheEntry(long lastUpdated, boolean isStale) {
        this.lastUpdated = lastUpdated;
        this.isStale = isStale;
    }
}
