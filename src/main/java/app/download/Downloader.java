/*
 * Runs each download as one task on the supplied executor. When caching is on and the file still
 * exists, it answers from the URL-to-path map in DataTransform. Otherwise it fetches over
 * HttpURLConnection, streams the body into a file and, with caching on, records the new path. Both
 * callbacks are called on the executor's thread.
 */
package app.download;

import android.content.Context;

import app.analytics.DataTransform;
import app.crypto.transport.EncryptedPayload;
import app.crypto.transport.EventCallback;
import app.crypto.transport.MapTransform;
import app.crypto.transport.StatusCallback;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Downloads a URL (payload.payload) into a file on the executor. A payload marked encrypted gets
 * the signed auth parameters (from the MapTransform) in its query. Progress in percent goes to the
 * StatusCallback; the end to the EventCallback: (true, url, file path, 0, payload tag), or (false,
 * url, null, HTTP status or 0, null).
 */
public final class Downloader {
    public final Context context;
    public final DataTransform files;
    public final Executor executor;

    public Downloader(Context context, DataTransform files, Executor executor) {
        this.context = context;
        this.files = files;
        this.executor = executor;
    }

    public void download(EncryptedPayload payload, DownloadOptions options, MapTransform signer,
                         StatusCallback progress, EventCallback result) {
        executor.execute(() -> {
            String url = payload.payload;
            String cached = options.cacheEnabled ? files.getFile(url) : null;
            // A mapping whose file was deleted falls through to a fresh download.
            if (cached != null && new File(cached).exists()) {
                result.onEvent(true, url, cached, 0, payload.tag);
                return;
            }
            // Stays 0 when the failure comes before a response code is read, such as on a
            // malformed URL or a connection error.
            int status = 0;
            try {
                Uri.Builder address = Uri.parse(url).buildUpon();
                if (payload.encrypted) {
                    // The signer gets an empty map, and each entry it returns is appended as a
                    // query parameter; the cache key and the file name still use the unsigned url.
                    for (Map.Entry<String, String> param : signer.transform(new HashMap<>()).entrySet()) {
                        address.appendQueryParameter(param.getKey(), param.getValue());
                    }
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(address.build().toString()).openConnection();
                try {
                    status = connection.getResponseCode();
                    // Any code outside 2xx, redirects included, ends the task with that status.
                    if (status < 200 || status >= 300) {
                        result.onEvent(false, url, null, status, null);
                        return;
                    }
                    File directory = new File(options.privateDir ? context.getFilesDir() : context.getCacheDir(),
                            options.directory == null ? "" : options.directory);
                    directory.mkdirs();
                    // The same URL always gives the same name, so a repeat download overwrites the
                    // earlier file; for example, .../a.png becomes download-<hex hash>-a.png.
                    File file = new File(directory, "download-" + Integer.toHexString(url.hashCode()) + "-" + Uri.parse(url).getLastPathSegment());
                    // Returns -1 when the length is unknown, and progress is then never reported.
                    long total = connection.getContentLengthLong();
                    long done = 0;
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int read; (read = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (total > 0) {
                                // Multiplies before dividing, so 4096 of 8192 bytes reports 50
                                // rather than 0.
                                progress.onStatus(url, (int) (done * 100 / total));
                            }
                        }
                    }
                    if (options.cacheEnabled) {
                        // Recorded only after the stream has closed without error, so this task
                        // never maps the URL to a partly written file.
                        files.putFile(url, file.getAbsolutePath());
                    }
                    result.onEvent(true, url, file.getAbsolutePath(), 0, payload.tag);
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                // status holds the HTTP code if a response was read, else 0.
                result.onEvent(false, url, null, status, null);
            }
        });
    }
}
