/*
 * Per-request holder of params and metadata with a random UUID request id.
 */
package app.network;

import java.util.Map;
import java.util.UUID;

public final class RequestContext {

    public final Map<String, String> params;
    public String requestId;
    public Map<String, String> metadata;

    public RequestContext(Map<String, String> params) {
        this.params = params;
        requestId = UUID.randomUUID().toString();
    }

    /**
     * The copy shares the same params and metadata references as the source, but it always gets a
     * new requestId.
     */
    public RequestContext(RequestContext requestContext) {
        this.params = requestContext.params;
        requestId = UUID.randomUUID().toString();
        metadata = requestContext.metadata;
    }
}
