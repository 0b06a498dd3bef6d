package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from their address into views: the placeholder shows at once, the picture (scaled to size pixels and
 * kept in a memory cache) when it arrived, unless the view was given another address in between.
 */
public final class ImageLoader {
    private static ImageLoader instance;
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void load(String url, ImageView view, Drawable placeholder, int size) {
        view.setTag(view.getId(), url);
        Bitmap cached = url == null ? null : cache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageDrawable(placeholder);
        if (url == null) {
            return;
        }
        executor.execute(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    return;
                }
                Bitmap scaled = size > 0 ? Bitmap.createScaledBitmap(bitmap, size, size, true) : bitmap;
                cache.put(url, scaled);
                main.post(() -> {
                    if (url.equals(view.getTag(view.getId()))) {
                        view.setImageBitmap(scaled);
                    }
                });
            } catch (Exception e) {
                // the placeholder stays
            }
        });
    }
}
