package status;

/**
 * The HTTP statuses by which the support server says that content is gone: removed (404) or
 * unpublished (410).
 */
public final class StatusCodes {
    public static final Integer REMOVED = 404;
    public static final Integer UNPUBLISHED = 410;

    private StatusCodes() {
    }
}
