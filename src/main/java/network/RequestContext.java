/*
 * Encodes the parameters once and uses that string either as a GET's query or as the form body of
 * any other method. It then reads the status and body from HttpURLConnection and wraps them in an
 * Envelope. The request path doubles as the storage key for ETags. This lets a GET send
 * If-None-Match and record a fresh ETag after a 200.
 */
package network;

import android.net.Uri;

import app.core.StorageApi;
import app.network.Envelope;
import app.network.NetworkUtils;
import app.storage.ComponentProvider;
import app.storage.SupportComponent;
import com.helpshift.common.exception.RootAPIException;
import domain.TaskExecutor;
import errors.ExceptionType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The innermost layer of a support request: sends it over HTTPS to the support domain at path, a
 * form POST (method 1) or a GET with the parameters in the query (method 2). A GET sends the ETag
 * of the path's last answer and keeps the new one. No connection throws NO_CONNECTION; any HTTP
 * status is answered as it came.
 */
public final class RequestContext implements RequestChain {
    public final String path;
    public final TaskExecutor executor;
    public final ComponentProvider platform;
    /**
     * Starts at 1 (POST); set it to 2 before makeRequest for a GET. Any value other than 2 takes
     * the request-body path.
     */
    public int method = 1;

    public RequestContext(String path, TaskExecutor executor, ComponentProvider platform) {
        this.path = path;
        this.executor = executor;
        this.platform = platform;
    }

    @Override
    public Envelope makeRequest(app.network.RequestContext data) {
        // The provider must be a SupportComponent whose storage is a StorageApi, otherwise these
        // casts throw ClassCastException.
        SupportComponent component = (SupportComponent) platform;
        StorageApi storage = (StorageApi) component.getStorage();
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> param : data.params.entrySet()) {
            // Parameters with null values are skipped, e.g. {a=1, b=null} encodes as just a=1.
            if (param.getValue() != null) {
                form.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        // This is null when no parameter was added, so a GET gets no '?' and a body request writes
        // an empty body.
        String query = form.build().getEncodedQuery();
        String address = "https://" + component.domain + path + (method == 2 && query != null ? "?" + query : "");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            try {
                connection.setRequestMethod(NetworkUtils.methodName(method));
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(30000);
                connection.setRequestProperty("X-Request-Id", data.requestId);
                // Only GETs look up a stored ETag; an empty stored value is treated like none.
                String etag = method == 2 ? storage.getValue(path) : null;
                if (etag != null && !etag.isEmpty()) {
                    connection.setRequestProperty("If-None-Match", etag);
                }
                if (method != 2) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write((query == null ? "" : query).getBytes(StandardCharsets.UTF_8));
                    }
                }
                // This sends the request and reads the status. For 400 and above getInputStream
                // would throw, so the error stream is read instead, and it can be null, leaving
                // the body empty.
                int status = connection.getResponseCode();
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                String body = "";
                if (in != null) {
                    try (InputStream stream = in) {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[8192];
                        for (int read; (read = stream.read(buffer)) != -1; ) {
                            bytes.write(buffer, 0, read);
                        }
                        // The body is decoded as UTF-8 whatever charset the response declares.
                        body = bytes.toString("UTF-8");
                    }
                }
                String newEtag = connection.getHeaderField("ETag");
                // A new ETag is kept only after a GET answered 200; a 304 leaves the stored one in
                // place, so the next GET sends it again.
                if (method == 2 && status == 200 && newEtag != null) {
                    storage.setValue(path, newEtag);
                }
                return new Envelope(status, body, null);
            } finally {
                // Disconnects even when reading throws, before the IOException reaches the catch
                // below.
                connection.disconnect();
            }
        } catch (IOException e) {
            // Every IOException, including timeouts and failures mid-read, becomes NO_CONNECTION
            // with code 0.
            throw new RootAPIException(e, ExceptionType.NO_CONNECTION, "No connection to " + path, 0);
        }
    }
}
