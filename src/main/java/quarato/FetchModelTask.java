/*
 * Asks the server for one tree's smart-intent model and replaces the models stored under the
 * tree's local id with it. The request passes through retry, response-handling and request
 * wrappers before ApiClient sends the body from QuaraToManager.buildModelRequestData. Failures
 * other than unchanged content, and unreadable JSON, are only logged.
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

/**
 * Fetches the model of the user's tree again (GET /smart-intents/model/ with the tree's version) and
 * stores it in place of the tree's models; an unchanged model only gets its refresh time. The user
 * may be queued for a model fetch again afterwards.
 */
public final class FetchModelTask implements Runnable {
    public final QuaraToManager manager;
    public final QuaraToTree tree;
    public final SessionContext sessionContext;

    public FetchModelTask(QuaraToManager manager, QuaraToTree tree, SessionContext sessionContext) {
        this.manager = manager;
        this.tree = tree;
        this.sessionContext = sessionContext;
    }

    @Override
    public void run() {
        RequestContext send = new RequestContext("/smart-intents/model/", manager.executor, manager.provider);
        send.method = 2;
        RequestWrapper signed = new RequestWrapper(new ResponseHandler2(new RetryWrapper(send)), manager.provider);
        signed.method = 2;
        try {
            Envelope response = new ApiClient(signed).makeRequest(QuaraToManager.buildModelRequestData(manager, sessionContext, tree));
            JSONObject model = new JSONObject(response.tag);
            // Every field is read before any delete, so a response missing id or version throws
            // JSONException and the stored models stay as they were; the whole JSON text is kept
            // as the model's data.
            QuaraToModel fetched = new QuaraToModel(model.getString("id"), model.getLong("version"), model.toString(),
                    TimeUtil.now(manager.provider));
            manager.searchStore.database.deleteModels(tree.localId);
            manager.searchStore.deleteModel(tree.localId, fetched);
        } catch (RootAPIException e) {
            // Unchanged content means the stored model is still current, so only its refresh time
            // moves.
            if (e.i == ErrorCode.CONTENT_UNCHANGED) {
                QuaraToManager.updateModelRefreshedAt(manager, tree.localId);
            } else {
                Log2.warn("Helpshift_SmartIntDM", "Smart intent model not fetched", e, null);
            }
        } catch (JSONException e) {
            Log2.warn("Helpshift_SmartIntDM", "Unreadable smart intent model", e, null);
        } finally {
            // Runs on every path, including exceptions not caught here, so the user can be queued
            // for a model fetch again.
            manager.pendingModelUsers.remove(sessionContext.localId);
        }
    }
}
