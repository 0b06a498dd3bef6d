/*
 * Asks the server for the user's smart-intent tree with its model and replaces the user's stored
 * tree and model with the pair. The request passes through retry, response-handling and request
 * wrappers before ApiClient sends the body from QuaraToManager.buildTreeRequestData. After success
 * or any caught failure, QuaraToManager.loadTree runs for the user.
 */
package quarato;

import api.ApiClient;
import app.errors.ErrorCode;
import app.network.Envelope;
import app.quarato.QuaraToModel;
import app.quarato.QuaraToTree;
import app.session.SessionContext;
import com.helpshift.common.exception.RootAPIException;
import logging.Log2;
import network.RequestContext;
import network.ResponseHandler2;
import time.TimeUtil;
import wrappers.RequestWrapper;
import wrappers.RetryWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Fetches the user's smart-intent tree with its model (GET /smart-intents/tree/) and stores both in
 * place of the stored ones; an unchanged tree only gets its refresh time. Then the stored tree is
 * reported (QuaraToManager.loadTree), which also fetches a stale model.
 */
public final class FetchTreeTask implements Runnable {
    public final QuaraToManager manager;
    public final SessionContext sessionContext;

    public FetchTreeTask(QuaraToManager manager, SessionContext sessionContext) {
        this.manager = manager;
        this.sessionContext = sessionContext;
    }

    @Override
    public void run() {
        RequestContext send = new RequestContext("/smart-intents/tree/", manager.executor, manager.provider);
        send.method = 2;
        RequestWrapper signed = new RequestWrapper(new ResponseHandler2(new RetryWrapper(send)), manager.provider);
        signed.method = 2;
        try {
            Envelope response = new ApiClient(signed).makeRequest(QuaraToManager.buildTreeRequestData(manager, sessionContext));
            JSONObject json = new JSONObject(response.tag);
            // One timestamp serves both the tree and its model, so both count as refreshed at the
            // same moment.
            long now = TimeUtil.now(manager.provider);
            JSONObject model = json.getJSONObject("model");
            // The tree keeps the intents array as text and a single model; every field is read
            // before the stored data is cleared, so a malformed response throws JSONException and
            // leaves that data intact.
            QuaraToTree tree = new QuaraToTree(-1L, json.getLong("version"), json.getJSONArray("intents").toString(),
                    Collections.singletonList(new QuaraToModel(model.getString("id"), model.getLong("version"), model.toString(), now)), now);
            manager.clearTreeAndModel(sessionContext);
            manager.searchStore.deleteTreeRecord(sessionContext, tree);
        } catch (RootAPIException e) {
            if (e.i == ErrorCode.CONTENT_UNCHANGED) {
                // Unchanged content only moves the tree's refresh time.
                QuaraToManager.updateTreeRefreshedAt(manager, sessionContext);
            } else {
                Log2.warn("Helpshift_SmartIntDM", "Smart intent tree not fetched", e, null);
            }
        } catch (JSONException e) {
            Log2.warn("Helpshift_SmartIntDM", "Unreadable smart intent tree", e, null);
        }
        // Not in a finally block: reached after success or a caught failure, but skipped if
        // another exception escapes.
        QuaraToManager.loadTree(manager, sessionContext);
    }
}
