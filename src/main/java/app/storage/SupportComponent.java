/*
 * Builds and holds the storage and service objects for one app id, api key and domain. The
 * constructor creates the key-value store, the in-memory fallback store and the objects that
 * depend on them right away. The other dependencies are created on first request by getters
 * synchronized on this component, so concurrent first calls build each one only once.
 * MainThreadFactory wraps tasks so their completion callback runs on the main thread.
 */
package app.storage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.bind.StringUtils;
import app.core.AvailabilityCheck;
import app.core.ConfigStore;
import app.core.RetryWrapper;
import app.core.StorageApi;
import app.data.ErrorMapper;
import app.data.RequestConfig;
import app.data.UserDataStore;
import app.data.UserDbHelper;
import app.events.EventQueue;
import app.events.SessionStore;
import app.network.ProgressSource;
import app.records.RecordStore;
import app.repository.AppInfoSource;
import app.repository.StorageBase;
import app.store.UnsentEventStore;
import app.support.ApiDataStore;
import app.threading.Task;
import app.task.TaskWrapper;

import picker.Backend;

public final class SupportComponent implements ComponentProvider {

    public String appId;
    public final Context context;
    public Context appContext;
    public StorageApi storageApi;
    public String domain;
    public ConversationStore appInfoProvider;
    public MainThreadFactory mainThreadFactory;
    public DownloadManager downloadManager;
    public NotificationStore searchTreeProvider;
    public SearchStore searchStore;
    public ConfigStore configStore;
    public SearchHolder indexHolder;
    public CacheProvider cacheHolder;
    public RetryWrapper keyValueStore;
    public RequestConfig httpClient;
    public RequestConfig requestConfig;
    public EventHub eventBus;
    public EventHub jsonifier;
    public RecordStore faqStore;
    public EventQueue queue;
    public SessionStore sessionStore;
    public FallbackStore memoryStore;
    public ErrorMapper networkClient;
    public UserDataStore cacheClient;
    public RecordStore issueStore;
    public DeviceInfo deviceInfo;
    public UnsentEventStore contentProvider;
    public String apiKey;
    public ApiDataStore indexLoader;

    public SupportComponent(Context context, String appId, String apiKey, String domain) {
        this.context = context;
        this.appId = appId;
        this.apiKey = apiKey;
        this.domain = domain;
        this.keyValueStore = new RetryWrapper(context, 3);
        this.memoryStore = new FallbackStore();
        this.deviceInfo = new DeviceInfo(context, keyValueStore, memoryStore);
        // Copies any persisted device id into the in-memory fallback up front. A later getDeviceId
        // can then still recover it from memory if the key-value read comes back empty.
        String platformDeviceId = keyValueStore.getString("key_support_device_id");
        if (!StringUtils.isEmpty(platformDeviceId)) {
            memoryStore.put("key_support_device_id", platformDeviceId);
        }
        this.issueStore = new RecordStore(UserDbHelper.getInstance(context));
        this.httpClient = new RequestConfig(keyValueStore);
        this.configStore = new ConfigStore(UserDbHelper.getInstance(context));
        this.eventBus = new EventHub();
        // Both fields refer to the same EventHub object.
        this.jsonifier = eventBus;
        this.contentProvider = new UnsentEventStore(keyValueStore);
        this.sessionStore = new SessionStore(keyValueStore);
    }

    /**
     * Every lazy getter here works the same way: it creates the object on first call while holding
     * this component's lock, then returns the stored instance.
     */
    @Override
    public final synchronized ProgressSource getStorage() {
        if (storageApi == null) {
            storageApi = new StorageApi(keyValueStore);
        }
        return storageApi;
    }

    @Override
    public final synchronized TaskWrapper getMainThreadFactory() {
        if (mainThreadFactory == null) {
            mainThreadFactory = new MainThreadFactory();
        }
        return mainThreadFactory;
    }

    /**
     * Plain alias of getAppInfo.
     */
    public final ConversationStore appInfo() {
        return getAppInfo();
    }

    public final synchronized ConversationStore getAppInfo() {
        if (appInfoProvider == null) {
            appInfoProvider = new ConversationStore(context);
        }
        return appInfoProvider;
    }

    public final synchronized StorageBase getSearchCache() {
        if (searchTreeProvider == null) {
            searchTreeProvider = new NotificationStore(context, keyValueStore);
        }
        return searchTreeProvider;
    }

    /**
     * Returns the single DownloadManager, exposed only through the Backend interface.
     */
    public final synchronized Backend getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(context, keyValueStore);
        }
        return downloadManager;
    }

    /**
     * Shares appInfoProvider with getAppInfo, so both return the same ConversationStore, typed
     * here as AppInfoSource.
     */
    public final synchronized AppInfoSource getAppInfoStore() {
        if (appInfoProvider == null) {
            appInfoProvider = new ConversationStore(context);
        }
        return appInfoProvider;
    }

    public final synchronized CacheProvider getCacheHolder() {
        if (cacheHolder == null) {
            cacheHolder = new CacheProvider(context);
        }
        return cacheHolder;
    }

    public final synchronized ErrorMapper getNetworkClient() {
        if (networkClient == null) {
            networkClient = new ErrorMapper(UserDbHelper.getInstance(context));
        }
        return networkClient;
    }

    public final synchronized EventQueue getQueue() {
        if (queue == null) {
            queue = new EventQueue(UserDbHelper.getInstance(context), 8);
        }
        return queue;
    }

    public final synchronized UserDataStore getCacheClient() {
        if (cacheClient == null) {
            cacheClient = new UserDataStore(UserDbHelper.getInstance(context));
        }
        return cacheClient;
    }

    public final boolean isAvailable() {
        return AvailabilityCheck.isAvailable(this.context);
    }

    /**
     * Gives the same answer as isAvailable, from AvailabilityCheck on the stored context.
     */
    public final boolean isOnline() {
        return isAvailable();
    }

    /**
     * Wraps tasks so the work runs on whatever thread runs the wrapper, while the completion
     * callback runs on the main looper.
     */
    public static final class MainThreadFactory implements TaskWrapper {

        @Override
        public final Task wrap(Task task) {
            return new MainThreadCallback(task);
        }

        // Delivers the wrapped task's completion on the main thread
        public static final class MainThreadCallback extends Task {

            public final Task task;

            public MainThreadCallback(Task task) {
                this.task = task;
            }

            /**
             * Runs the task on the current thread and then schedules its onComplete. If task.run
             * throws, onComplete is not scheduled.
             */
            @Override
            public final void run() {
                task.run();
                onComplete();
            }

            @Override
            public final void onComplete() {
                // post always enqueues the callback, so task.onComplete runs later on the main
                // thread even when this is called from the main thread.
                Handler mainThreadHandler = new Handler(Looper.getMainLooper());
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        task.onComplete();
                    }
                });
            }
        }
    }

}
