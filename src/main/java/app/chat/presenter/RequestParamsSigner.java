/*
 * Hands the request parameter map to the handler's process call with the constant 2 and returns
 * that same map object, so changes are made in place.
 */
package app.chat.presenter;

import java.security.GeneralSecurityException;
import java.util.Map;

import app.crypto.transport.MapTransform;
import handlers.ResponseHandler;

public final class RequestParamsSigner implements MapTransform {
    public final ResponseHandler auth;

    public RequestParamsSigner(ResponseHandler auth) {
        this.auth = auth;
    }

    @Override
    public final Map<String, String> transform(Map<String, String> params) throws GeneralSecurityException {
        auth.process(2, params);
        return params;
    }
}
