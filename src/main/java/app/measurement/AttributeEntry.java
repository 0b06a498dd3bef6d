/*
 * Immutable record of one named attribute value with its app id, origin and timestamp. The
 * constructor runs its checks before any field is assigned.
 */
package app.measurement;

import checks.ThreadChecker;

public final class AttributeEntry {
    public final String name;
    public final String appId;
    public final String origin;
    public final long timestamp;
    public final Object value;

    public AttributeEntry(String name, String appId, String origin, long timestamp, Object value) {
        ThreadChecker.checkNotEmpty(name);
        ThreadChecker.checkNotEmpty(origin);
        ThreadChecker.checkNotNull(value);
        this.name = name;
        // appId is the only reference argument not passed to a check, so it may be null or empty.
        this.appId = appId;
        this.origin = origin;
        this.timestamp = timestamp;
        this.value = value;
    }
}
