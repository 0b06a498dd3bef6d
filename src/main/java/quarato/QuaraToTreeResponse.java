/*
 * Holds a tree response: the user id and tree nodes sit in final fields, while the request id and
 * success flag go to the parent constructor.
 */
package quarato;

import java.util.List;

public class QuaraToTreeResponse extends QuaraToResponse {

    public final String userId;
    public final List<QuaraToTreeNode> data;

    public QuaraToTreeResponse(String requestId,
                               String userId,
                               boolean success,
                               List<QuaraToTreeNode> data) {
        super(requestId, success);
        this.userId = userId;
        this.data = data;
    }
}
