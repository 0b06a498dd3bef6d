/*
 * Adapts a ResponseHandler into a MapTransform. transform passes the payload to apply with code 2
 * and returns the same map object, which carries whatever apply did to it in place.
 */
package app.storage;

import app.crypto.transport.MapTransform;
import handlers.ResponseHandler;

import java.security.GeneralSecurityException;
import java.util.Map;

public final class RequestEncoder implements MapTransform {

    public final ResponseHandler encoder;

    public RequestEncoder(ResponseHandler encoder) {
        this.encoder = encoder;
    }

    @Override
    public final Map<String, String> transform(Map<String, String> payload) throws GeneralSecurityException {
        encoder.apply(2, payload);
        return payload;
    }

}
