package network;

import app.errors.ErrorCode;
import app.network.Envelope;
import app.network.RequestContext;
import com.helpshift.common.exception.RootAPIException;
import errors.ExceptionType;

/**
 * Turns the server's status into the answer or a failure: 2xx answers; 304 is CONTENT_UNCHANGED;
 * 401 INVALID_AUTH_TOKEN (AUTH_TOKEN_NOT_PROVIDED when the request carried none); any other 4xx is
 * NON_RETRIABLE; 5xx is GENERIC, to be tried again later. The failure's code is the status.
 */
public final class ResponseHandler2 implements RequestChain {
    public final RequestChain next;

    public ResponseHandler2(RequestChain next) {
        this.next = next;
    }

    @Override
    public Envelope makeRequest(RequestContext data) {
        Envelope response = next.makeRequest(data);
        int status = response.priority;
        if (status >= 200 && status < 300) {
            return response;
        }
        if (status == 304) {
            throw new RootAPIException(null, ErrorCode.CONTENT_UNCHANGED, "Content unchanged", status);
        }
        if (status == 401) {
            ErrorCode code = data.params.get("user_auth_token") == null ? ErrorCode.AUTH_TOKEN_NOT_PROVIDED : ErrorCode.INVALID_AUTH_TOKEN;
            throw new RootAPIException(null, code, response.tag, status);
        }
        if (status >= 400 && status < 500) {
            throw new RootAPIException(null, ErrorCode.NON_RETRIABLE, response.tag, status);
        }
        throw new RootAPIException(null, ExceptionType.GENERIC, response.tag, status);
    }
}
