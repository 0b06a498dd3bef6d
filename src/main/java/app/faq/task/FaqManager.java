package app.faq.task;

import android.text.TextUtils;

import app.network.RequestContext;
import app.storage.ComponentProvider;
import app.storage.SupportComponent;
import app.store.FaqStore;
import api.ApiClient;
import domain.TaskExecutor;
import g7.FaqMarkEventCache;
import network.RequestChain;
import network.ResponseHandler2;
import wrappers.RequestWrapper;
import wrappers.RetryWrapper;

import android.content.ContentValues;

import java.util.HashMap;
import java.util.Locale;

/**
 * The FAQ requests of the support part: fetching one FAQ (FaqFetchTask) and marking one helpful or
 * not (FaqMarkTask); marks that could not be sent wait in markEventCache.
 */
public final class FaqManager {
    public final ComponentProvider platform;
    public final TaskExecutor domain;
    public final FaqMarkEventCache markEventCache;

    public FaqManager(ComponentProvider platform, TaskExecutor domain) {
        this.platform = platform;
        this.domain = domain;
        this.markEventCache = new FaqMarkEventCache(((SupportComponent) platform).keyValueStore);
    }

    /**
     * Asks for the FAQ in the given language, else in the host's chosen one, else the device's.
     */
    public void addLanguage(RequestContext request, String language) {
        String chosen = !TextUtils.isEmpty(language) ? language : domain.localeInfo.getLocale();
        request.params.put("language", !TextUtils.isEmpty(chosen) ? chosen : Locale.getDefault().getLanguage());
    }

    /**
     * A signed GET of the path.
     */
    public RequestChain getNetwork(String path) {
        network.RequestContext send = new network.RequestContext(path, domain, platform);
        send.method = 2;
        RequestWrapper signed = new RequestWrapper(new ResponseHandler2(new RetryWrapper(send)), platform);
        signed.method = 2;
        return new ApiClient(signed);
    }

    /**
     * Sends the mark (POST /faqs/{id}/helpful/ or /unhelpful/) and keeps it on the stored FAQ.
     */
    public void sendMarkHelpful(String faqId, boolean helpful) {
        String path = "/faqs/" + faqId + "/" + (helpful ? "helpful" : "unhelpful") + "/";
        RequestChain post = new ApiClient(new RequestWrapper(new ResponseHandler2(new RetryWrapper(
                new network.RequestContext(path, domain, platform))), platform));
        HashMap<String, String> params = new HashMap<>();
        params.put("faq_id", faqId);
        post.makeRequest(new RequestContext(params));
        FaqStore faqStore = ((SupportComponent) platform).indexLoader.faqStore;
        synchronized (faqStore) {
            ContentValues values = new ContentValues();
            values.put("helpful", helpful ? 1 : 0);
            faqStore.openHelper.getWritableDatabase().update("faqs", values, "publish_id = ?", new String[]{faqId});
        }
    }
}
