package status;

/**
 * The HTTP statuses by which the support server says that content is gone: removed (404) or
 * unpublished (410); fatalCodes are those after which a request is not tried again.
 */
public final class StatusCodes {
    public static final Integer REMOVED = 404;
    public static final Integer UNPUBLISHED = 410;
    public static final java.util.Set<Integer> fatalCodes = java.util.Collections.unmodifiableSet(
            new java.util.HashSet<>(java.util.Arrays.asList(400, 401, 403, REMOVED, UNPUBLISHED, 413, 422)));

    private StatusCodes() {
    }
}
