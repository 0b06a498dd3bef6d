/*
 * Request with method code 2, which NetworkUtils.methodName maps to GET, and the value 5000.
 */
package app.network;

import java.util.List;

public final class GetRequest extends Request {
    public GetRequest(String url, List policies) {
        super(2, url, policies, 5000);
    }
}
