/*
 * POST request with a string body, method code 1 and the value 5000.
 */
package app.network;

import java.util.List;

public final class PostRequest extends Request {

    public final String body;

    public PostRequest(String url, String body, List policies) {
        super(1, url, policies, 5000);
        this.body = body;
    }
}
