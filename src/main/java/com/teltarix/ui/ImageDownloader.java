package com.teltarix.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * Static wrapper over the ImageLoader singleton. Call initialize first, because configBuilder
 * stays null until then and the retry in displayImage builds from it.
 */
public class ImageDownloader {
    private static final String TAG = "ImageDownloader";

    /**
     * Kept after initialize so displayImage can rebuild the configuration and re-init the loader
     * when displaying throws.
     */
    private static ImageLoaderConfiguration.Builder configBuilder;

    /** Displays the image at the given uri in the given {@link ImageView}.
     * If displaying fails, the loader is initialized again and displaying is retried.
     *
     * @param uri The image uri
     * @param imageView {@link ImageView} which should display image
     * @param listener {@linkplain ImageLoadingListener Listener} for image loading process
     */
    public static void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        // A null or empty uri returns without touching the view or calling the listener.
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = getOptions();

        try {
            imageLoader.displayImage(uri, new ImageViewAware(imageView), options, listener);
        }
        catch (Exception e) {
            // Retried only once; if the second display also throws, the exception reaches the
            // caller.
            imageLoader.init(configBuilder.build());
            imageLoader.displayImage(uri, new ImageViewAware(imageView), options, listener);
        }

    }

    /** Loads the image at the given uri. Image will be returned with {@link ImageLoadingListener listener}.
     *
     * @param uri The image uri
     * @param listener {@linkplain ImageLoadingListener Listener} for image loading process
     */
    public static void downloadImage(String uri, ImageLoadingListener listener) {
        // Unlike the other two methods, there is no empty-uri check here; the uri goes to the
        // loader as given.
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = getOptions();

        imageLoader.loadImage(uri, options, listener);
    }

    /** Loads the image at the given uri synchronously.
     *
     * @param uri The image uri
     * @return the loaded Bitmap, null if the uri is empty or loading fails
     */
    public static Bitmap downloadImageSync(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        ImageLoader imageLoader = ImageLoader.getInstance();

        DisplayImageOptions options = getOptions();
        // The options are copied with synchronous loading turned on; null means loading failed.
        return imageLoader.loadImageSync(uri, options);
    }

    /**
     * New options on every call: disk cache on, memory cache off, the old image stays in the view
     * while loading, and EXIF orientation is applied.
     */
    private static DisplayImageOptions getOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.considerExifParams(true);
        builder.cacheOnDisk(true);
        builder.cacheInMemory(false);
        builder.resetViewBeforeLoading(false);
        return builder.build();
    }

    public static void initialize(Context context) {

        // Replaced on every call, so the retry in displayImage always uses the latest builder.
        configBuilder = new ImageLoaderConfiguration.Builder(context);

        File cacheDir = context.getCacheDir();
        if (cacheDir != null && !cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        configBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
        configBuilder.threadPoolSize(3);
        configBuilder.threadPriority(4);

        final int cacheSize = 1024 * 1024;
        WeakMemoryCache memoryCache = new WeakMemoryCache();
        configBuilder.memoryCache(memoryCache);
        configBuilder.memoryCacheSize(cacheSize);
        final float divider = (float) 13 / 100f;
        // Replaces the fixed 1 MB set above with 13% of the max heap, e.g. a 256 MB heap gives
        // about 33 MB.
        configBuilder.memoryCacheSize((int) (divider * Runtime.getRuntime().maxMemory()));

        final int diskCacheSize = 10 * 1024 * 1024;
        // Limits the disk cache to 10,485,760 bytes (10 × 1024 × 1024) and 100 files.
        configBuilder.diskCacheSize(diskCacheSize);
        configBuilder.diskCacheFileCount(100);

        ImageLoaderConfiguration config = configBuilder.build();

        ImageLoader.getInstance().init(config);
    }
}
