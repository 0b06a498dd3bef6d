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
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.helpshift.common.exception.RootAPIException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;

import app.errors.ErrorCode;
import app.storage.ResponseParser;
import app.support.ApiDataStore;
import app.support.FaqCallback;
import errors.ExceptionType;

/**
 * The FAQ requests of the support part: fetching the sections with their FAQs (fetchSections), one FAQ
 * (FaqFetchTask) and marking one helpful or not (FaqMarkTask); marks that could not be sent wait in markEventCache.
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

    /**
     * Fetches the FAQ sections with their FAQs (GET /faqs/: {"sections": [{"publish_id", "title", "faqs": [an FAQ as
     * FaqFetchTask reads it]}]}) into the store: each section, then each FAQ as a fetched one is stored (FaqCallback).
     * False when the server answers that nothing changed since the last fetch.
     */
    public boolean fetchSections(ApiDataStore store) {
        RequestContext request = new RequestContext(new HashMap<>());
        addLanguage(request, null);
        String answer;
        try {
            answer = ((k3.Network) getNetwork("/faqs/")).makeRequest(request).tag;
        } catch (RootAPIException e) {
            if (e.i == ErrorCode.CONTENT_UNCHANGED) {
                return false;
            }
            throw e;
        }
        Handler ignored = new Handler(Looper.getMainLooper());
        try {
            JSONArray sections = new JSONObject(answer).getJSONArray("sections");
            for (int index = 0; index < sections.length(); index++) {
                JSONObject section = sections.getJSONObject(index);
                ContentValues values = new ContentValues();
                values.put("publish_id", section.getString("publish_id"));
                values.put("title", section.getString("title"));
                synchronized (store.faqStore) {
                    store.faqStore.openHelper.getWritableDatabase().insertWithOnConflict("sections", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                JSONArray faqs = section.getJSONArray("faqs");
                for (int faq = 0; faq < faqs.length(); faq++) {
                    FaqTask task = new ResponseParser().parseFaq(faqs.getJSONObject(faq).toString());
                    new FaqCallback(store, ignored, false, ignored, task.publishId).d(task);
                }
            }
        } catch (JSONException e) {
            throw RootAPIException.b(e, ExceptionType.GENERIC, "Parsing exception while reading the FAQ sections");
        }
        return true;
    }
}
