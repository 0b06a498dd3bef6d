/*
 * Reads custom metadata out of a map handed in at construction.
 */
package app.support;

import java.util.HashMap;
import java.util.Map;

public final class CustomMetadataProvider implements MetadataProvider {
    public final HashMap metadata;

    /**
     * Returns the value under "hs-custom-metadata" only when it is a HashMap; a missing key or any
     * other type yields null.
     */
    public final Map call() {
        if (this.metadata.get("hs-custom-metadata") instanceof HashMap) {
            return (HashMap) this.metadata.get("hs-custom-metadata");
        }
        return null;
    }

    public CustomMetadataProvider(HashMap hashMap) {
        this.metadata = hashMap;
    }
}
