package app.network;

import java.util.List;

/**
 * A request of the support client: its method type (1 POST, 2 GET, 3 PUT, see
 * NetworkUtils.methodName), URL, retry policies and timeout in milliseconds.
 */
public abstract class Request {

    public final int method;
    public final String url;
    public final List policies;
    public final int timeout;

    protected Request(int method, String url, List policies, int timeout) {
        this.method = method;
        this.url = url;
        this.policies = policies;
        this.timeout = timeout;
    }
}
