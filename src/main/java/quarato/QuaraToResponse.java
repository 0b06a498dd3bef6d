package quarato;

/**
 * An answer of the smart-intent service: the request it answers and whether it succeeded.
 */
public class QuaraToResponse {
    public final String requestId;
    public final boolean success;

    public QuaraToResponse(String requestId, boolean success) {
        this.requestId = requestId;
        this.success = success;
    }
}
