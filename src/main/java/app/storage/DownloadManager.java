/*
 * Downloads files for picker items and fans their callbacks out to listeners. Listeners are
 * grouped by the item's title, which serves as the download key. download registers a listener
 * under that key and hands the request to a Downloader running on a fixed thread pool. Progress
 * callbacks read a copy of the group, while the result callback removes the group, so registered
 * listeners hear one outcome. Access to the listener map is synchronized on this manager.
 */
package app.storage;

import android.content.Context;

import app.analytics.DataTransform;
import app.core.RetryWrapper;
import app.crypto.transport.EncryptedPayload;
import app.download.DownloadOptions;
import app.download.Downloader;
import handlers.ResponseHandler;
import app.task.NamedThreadFactory;

import picker.Backend;
import picker.PickerItem;
import picker.PickerListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DownloadManager implements Backend {

    /**
     * Raw map from download key to a HashSet of PickerListener. It is read and written only while
     * holding this manager's lock.
     */
    public HashMap listeners = new HashMap();
    public static final TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    public final Downloader downloader;

    public DownloadManager(Context context, RetryWrapper keyValueStore) {
        DataTransform dataTransform = new DataTransform(keyValueStore);
        LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>();
        // Core and maximum size are both five, so at most five downloads run at once and the rest
        // wait in the unbounded queue. The one-second keep-alive does not apply here, because core
        // threads don't time out by default.
        ThreadPoolExecutor downloadExecutor = new ThreadPoolExecutor(5, 5, 1, keepAliveUnit, linkedBlockingQueue, new NamedThreadFactory("sp-dwnld"));
        this.downloader = new Downloader(context, dataTransform, downloadExecutor);

    }

    /**
     * Copies the key's listeners and then drops the key, both under one lock, so no listener can
     * be added between the two steps. The inner synchronized on the same object just re-enters the
     * lock.
     */
    public final Set<PickerListener> removeListeners(String key) {
        synchronized (this) {
            Set<PickerListener> removed = this.getListeners(key);
            synchronized (this) {
                this.listeners.remove(key);
                return removed;
            }
        }
    }

    /**
     * Returns a new set, empty for an unknown key, so callers can iterate it while other threads
     * add listeners.
     */
    public final synchronized Set<PickerListener> getListeners(String key) {
        Set pickerListenerSet = (Set) this.listeners.get(key);
        return pickerListenerSet == null ? new HashSet<PickerListener>() : new HashSet<PickerListener>(pickerListenerSet);
    }

    /**
     * Calls with the same title add to one shared listener set. Each call also passes its own
     * request to the downloader.
     */
    public final void download(PickerItem item, int actionType, ResponseHandler responseHandler, PickerListener pickerListener) {
        String key = item.title;
        Set pickerListenerSet;
        synchronized (this) {
            pickerListenerSet = (Set) this.listeners.get(key);
            if (pickerListenerSet == null) {
                pickerListenerSet = new HashSet();
            }
            pickerListenerSet.add(pickerListener);
            this.listeners.put(key, pickerListenerSet);
        }
        EncryptedPayload payload = new EncryptedPayload(item.title, item.enabled, item.value, item.data);
        // A selected item is downloaded with caching turned off.
        boolean cacheEnabled = !item.selected;
        DownloadOptions options = new DownloadOptions();
        if (actionType == 0) {
            throw null;
        }
        boolean privateDir = false;
        int dirType = 2;
        // actionType 1 gives a private directory with dirType 1. Type 2 keeps the defaults, shared
        // with dirType 2. Type 3 gives dirType 3. Any other nonzero value throws
        // IllegalStateException, and 0 has already thrown above.
        switch (actionType - 1) {
            case 0:
                privateDir = true;
                dirType = 1;
                break;
            case 1:
                break;
            case 2:
                dirType = 3;
                break;
            default:
                throw new IllegalStateException("Unsupported download Dir type");
        }
        options.cacheEnabled = cacheEnabled;
        options.privateDir = privateDir;
        options.persistent = true;
        options.directory = "";
        options.dirType = dirType;
        // RequestEncoder adjusts the outgoing request map. ProgressNotifier relays progress to the
        // key's listeners, and ResultNotifier delivers the outcome and clears them.
        this.downloader.download(payload, options, new RequestEncoder(responseHandler), new ProgressNotifier(this), new ResultNotifier(this));
    }

}
