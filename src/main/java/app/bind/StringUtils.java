package app.bind;

/**
 * Null-safe string checks shared by the support-chat code.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** True for null, "" and text that is only white space. */
    public static boolean isEmpty(CharSequence value) {
        return value == null || value.toString().trim().isEmpty();
    }

    public static boolean isNotEmpty(CharSequence value) {
        return !isEmpty(value);
    }

    /** An id that the server has not assigned yet: the model exists only on this device. */
    public static boolean isLocal(String id) {
        return isEmpty(id);
    }

    public static boolean areEqual(CharSequence first, CharSequence second) {
        return first == null ? second == null : second != null && first.toString().equals(second.toString());
    }

    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
