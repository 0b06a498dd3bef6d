/*
 * POST request carrying form parameters and a content type. It uses method code 1 and 30000, where
 * the other request types pass 5000.
 */
package app.network;

import java.util.List;
import java.util.Map;

public final class PostFormRequest extends Request {

    public final Map<String, String> formParams;
    public final String contentType;

    public PostFormRequest(String url, Map formParams, String contentType, List retryPolicyList) {
        super(1, url, retryPolicyList, 30000);
        this.formParams = formParams;
        this.contentType = contentType;
    }
}
