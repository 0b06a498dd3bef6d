package c8;

import status.StatusCodes;

/**
 * The network layer's names for the statuses of content that is gone (StatusCodes).
 */
public final class NetworkErrorCodes {
    public static final Integer CONTENT_NOT_FOUND = StatusCodes.REMOVED;
    public static final Integer CONTENT_DELETED = StatusCodes.UNPUBLISHED;

    private NetworkErrorCodes() {
    }
}
