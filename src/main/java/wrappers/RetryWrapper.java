/*
 * Sends a request through the next layer again each time it fails with NO_CONNECTION, for at most
 * three tries. Other failures, and a third NO_CONNECTION, are rethrown.
 */
package wrappers;

import app.network.Envelope;
import app.network.RequestContext;
import com.helpshift.common.exception.RootAPIException;
import errors.ExceptionType;
import network.RequestChain;

/**
 * Sends a request again when no connection was made, up to two more times.
 */
public final class RetryWrapper implements RequestChain {
    public final RequestChain next;

    public RetryWrapper(RequestChain next) {
        this.next = next;
    }

    @Override
    public Envelope makeRequest(RequestContext data) {
        for (int attempt = 0; ; attempt++) {
            try {
                return next.makeRequest(new RequestContext(data));
            } catch (RootAPIException e) {
                // Tries run 0, 1 and 2, so two NO_CONNECTION failures followed by a success return
                // the third result.
                if (e.i != ExceptionType.NO_CONNECTION || attempt == 2) {
                    throw e;
                }
            }
        }
    }
}
