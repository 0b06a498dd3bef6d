package quarato;

/**
 * An answer of the smart-intent service: the request it answers and whether it succeeded.
 */
public class QuaraToResponse {
    public final String requestId;
    public final boolean success;
    // Whether the sheet's clear button also empties its search input (a search's results).
    public boolean clearInputOnReset;

    public QuaraToResponse(String requestId, boolean success) {
        this.requestId = requestId;
        this.success = success;
    }
}
