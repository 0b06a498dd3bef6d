/*
 * PUT request with a string body, method code 3 and the value 5000.
 */
package app.network;

import java.util.List;

public final class PutRequest extends Request {

    public final String body;

    public PutRequest(String url, String body, List policies) {
        super(3, url, policies, 5000);
        this.body = body;
    }
}
