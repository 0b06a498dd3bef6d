/*
 * Holds a list response: the user id and item list sit in final fields, while the request id and
 * success flag go to the parent constructor.
 */
package quarato;

import java.util.List;

public final class QuaraToListResponse extends QuaraToResponse {

    public final String userId;
    public final List<QuaraToItem> data;

    public QuaraToListResponse(String requestId,
                                   String userId,
                                   boolean success,
                                   List<QuaraToItem> data) {
        super(requestId, success);
        this.userId = userId;
        this.data = data;
    }
}
