/*
 * Holds a model response: the user id, the refresh time and the model entries sit in final fields,
 * while the request id and success flag go to the parent constructor.
 */
package quarato;

import java.util.List;

public final class QuaraToModelResponse extends QuaraToResponse {

    public final String userId;
    public final long refreshedAt;
    public final List<QuaraToModelEntry> data;

    public QuaraToModelResponse(String requestId,
                                    String userId,
                                    boolean success,
                                    long refreshedAt,
                                    List<QuaraToModelEntry> data) {
        super(requestId, success);
        this.userId = userId;
        this.refreshedAt = refreshedAt;
        this.data = data;
    }
}
