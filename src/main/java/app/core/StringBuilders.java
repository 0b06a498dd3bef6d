package app.core;

public final class StringBuilders {
    /**
     * Here i only sets the builder's initial capacity, not the output length: concat3(0, "a", "b")
     * returns "ab".
     */
    public static String concat3(int i, String str, String str2) {
        return new StringBuilder(i).append(str).append(str2).toString();
    }

    /**
     * Returns the builder itself so the caller can keep appending, for example ("id", 3, "x")
     * gives "id3x".
     */
    public static StringBuilder buildString(String str, int i, String str2) {
        return new StringBuilder().append(str).append(i).append(str2);
    }
}
