/*
 * Sends the request ids held in the storage's RequestIdStore to the clear-idempotent-cache
 * endpoint and then empties that set; with no ids, no request is made.
 */
package app.core2;

import app.network.RequestContext;
import app.storage.SupportComponent;

import common.RequestIdStore;
import common.RequestWrapper;

import app.threading.Task;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Set;

import requests.ApiRequest;

public final class ClearIdempotentCacheTask extends Task {
    public final SdkContext session;

    public ClearIdempotentCacheTask(SdkContext session) {
        this.session = session;
    }

    @Override
    public final void run() {
        ApiRequest clearIdempotentCacheRequest = new ApiRequest("/clear-idempotent-cache/", session.components, session.config);
        RequestWrapper clearIdempotentCacheApiProcessor =
                new RequestWrapper(clearIdempotentCacheRequest, session.config);

        Set<String> requestIds = ((RequestIdStore)((SupportComponent)session.config).getStorage()).requestIds;
        if(!requestIds.isEmpty()) {
            // The ids go out as one JSON array string under request_ids, e.g. ids a and b give
            // ["a","b"] in the set's iteration order.
            JSONArray requestIdsArray = new JSONArray(requestIds);

            HashMap<String, String> params = new HashMap<>();
            params.put("request_ids", requestIdsArray.toString());

            RequestContext requestBuilder = new RequestContext(params);
            clearIdempotentCacheApiProcessor.makeRequest(requestBuilder);

            Set<String> requestIdsToUpdate = ((RequestIdStore)((SupportComponent)session.config).getStorage()).requestIds;
            // Clearing comes after makeRequest, so if that call throws, the ids stay in the set
            // for a later run.
            requestIdsToUpdate.clear();
        }
    }
}
