/*
 * Fetches one FAQ by publish ID over the network, parses the response and hands the result to the
 * callback's d method. A RootAPIException is handled unless it carries CONTENT_UNCHANGED, in which
 * case it is dropped with no callback. For a not-found or deleted code, any stored suggestion for
 * the ID and language is removed when useCache is set, and the value kept for the FAQ path is
 * blanked. Every handled failure then reaches the callback's a method with its code. Other
 * exceptions are not caught here.
 */
package app.faq.task;

import app.threading.Task;

import android.text.TextUtils;

import c8.NetworkErrorCodes;

import com.helpshift.common.exception.RootAPIException;
import com.helpshift.util.h_2;

import app.errors.ErrorCode;

import logging.Log2;

import app.storage.ConversationStore;
import app.storage.ResponseParser;
import app.storage.SupportComponent;

import app.network.Envelope;
import app.network.RequestContext;

import java.util.HashMap;

import k3.Network;
import k3.NetworkDataStore;

/**
 * Task to retrieve an FAQ by publish ID.
 */
public final class FaqFetchTask extends Task {
    public final FaqManager service;
    public final String language;
    public final boolean useCache;
    public final String publishId;
    public final h_2 callback;
    public FaqFetchTask(FaqManager service, String language, boolean useCache, String publishId, h_2 callback) {
        super();
        this.service = service;
        this.language = language;
        this.useCache = useCache;
        this.publishId = publishId;
        this.callback = callback;
    }
    @Override
    public final void run() {
        try {
            HashMap<String, String> query = new HashMap<>();
            String lang = this.language;
            // The parameter is "true" whenever useCache is set; otherwise it mirrors the
            // defaultFallbackLanguageEnable setting, as "true" or "false".
            query.put("edfl", String.valueOf((this.useCache ? true : this.service.domain.settings.getFlag("defaultFallbackLanguageEnable"))));
            String endpoint = "/faqs/" + this.publishId + "/";
            RequestContext req = new RequestContext(query);
            // The language goes into the request context before the request is made, so it travels
            // with the query built above.
            this.service.addLanguage(req, lang);
            Envelope get = ((Network) this.service.getNetwork(endpoint)).makeRequest(req);
            ResponseParser parser = new ResponseParser();
            // The parser reads the envelope's tag string, not any other part of the response.
            String in = get.tag;
            FaqTask faq = parser.parseFaq(in);
            this.callback.d(faq);
        } catch (RootAPIException ex) {
            // CONTENT_UNCHANGED is dropped silently: nothing is cleared and the callback is not
            // told.
            if (ex.i != ErrorCode.CONTENT_UNCHANGED) {
                int code = ex.a();
                if (code == NetworkErrorCodes.CONTENT_NOT_FOUND.intValue()
                        || code == NetworkErrorCodes.CONTENT_DELETED.intValue()) {
                    if (this.useCache) {
                        ConversationStore store = (ConversationStore)((SupportComponent)this.service.platform).getAppInfoStore();
                        String publishId = this.publishId;
                        String language = this.language;
                        persistence.ConversationDatabase gateway = store.database;
                        // Locking on the database object serialises this delete with other code
                        // that locks the same object.
                        synchronized (gateway) {
                            // Rows are deleted only when both the publish ID and the language are
                            // non-empty; otherwise the store is left as it is.
                            if (!(TextUtils.isEmpty(publishId))) {
                                if (!(TextUtils.isEmpty(language))) {
                                    try {
                                        gateway.helper.getWritableDatabase().delete(
                                            "faq_suggestions",
                                            "publish_id = ? AND language = ?",
                                            new String[]{publishId, language}
                                        );
                                    } catch(Exception ex2) {
                                        // A failed delete is only logged, so the path value below
                                        // is still blanked and the callback is still called.
                                        Log2.error("Helpshift_ConverDB", "Error in removeAdminFAQSuggestion", ex2);
                                    }
                                }
                            }
                        }
                    }
                    // The key is built the same way as the request endpoint, so the empty string
                    // replaces the value kept for this FAQ's path.
                    String path = "/faqs/" + this.publishId + "/";
                    ((NetworkDataStore)((SupportComponent)this.service.platform).getStorage()).setValue(path, "");
                }
                h_2 callback = this.callback;
                // The callback receives the code both for not-found or deleted content and for
                // every other handled failure.
                callback.a(code);
            }
        }
    }
}
