package utils;

import java.util.Collection;

public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * True for null as well as for an empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * True when the path names a file that exists.
     */
    public static boolean isFilePresent(String path) {
        return path != null && new java.io.File(path).isFile();
    }
}
