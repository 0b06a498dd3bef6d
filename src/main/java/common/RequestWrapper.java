package common;

import android.net.Uri;

import app.network.RequestContext;
import app.storage.ComponentProvider;
import app.storage.SupportComponent;
import requests.ApiRequest;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends an ApiRequest to the support server's domain as a form POST and fails on any status
 * outside 2xx.
 */
public final class RequestWrapper {
    public final ApiRequest request;
    public final ComponentProvider platform;

    public RequestWrapper(ApiRequest request, ComponentProvider platform) {
        this.request = request;
        this.platform = platform;
    }

    public final void makeRequest(RequestContext context) {
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> param : context.params.entrySet()) {
            form.appendQueryParameter(param.getKey(), param.getValue());
        }
        String query = form.build().getEncodedQuery();
        byte[] body = query == null ? new byte[0] : query.getBytes(StandardCharsets.UTF_8);
        try {
            URL url = new URL("https://" + ((SupportComponent) platform).domain + request.path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                int status = connection.getResponseCode();
                if (status < 200 || status >= 300) {
                    throw new IllegalStateException("POST " + request.path + " failed: HTTP " + status);
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new IllegalStateException("POST " + request.path + " failed", e);
        }
    }
}
