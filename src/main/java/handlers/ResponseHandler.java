package handlers;

import app.network.NetworkUtils;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a support request's parameters with the app's API key (SupportComponent's appId and
 * apiKey).
 */
public final class ResponseHandler {
    public final String appId;
    public final String apiKey;

    public ResponseHandler(String appId, String apiKey) {
        this.appId = appId;
        this.apiKey = apiKey;
    }

    /**
     * Adds platform_id (the app id) and timestamp (epoch seconds) to params, then signature: the
     * hex HMAC-SHA256 under the API key of the method name (method type 1 POST, 2 GET, 3 PUT) and
     * every parameter as key=value, sorted by key, all joined with "&". Example: GET with a=1 signs
     * "GET&a=1&platform_id=...&timestamp=...".
     */
    public final void apply(int method, Map<String, String> params) throws GeneralSecurityException {
        params.put("platform_id", appId);
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        StringBuilder text = new StringBuilder(NetworkUtils.methodName(method));
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(apiKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder signature = new StringBuilder();
        for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) {
            signature.append(String.format("%02x", b & 0xff));
        }
        params.put("signature", signature.toString());
    }

    /**
     * The same signing under the name the request-parameter transform calls (RequestParamsSigner).
     */
    public final void process(int method, Map<String, String> params) throws GeneralSecurityException {
        apply(method, params);
    }
}
