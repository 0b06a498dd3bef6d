/*
 * Fetches one page of conversation history for a session from the /conversations/history/ endpoint
 * and turns the JSON reply into a ConversationHistory. loadHistory stacks the request pipeline and
 * sends the session's auth params plus a cursor. It then parses each entry of the issues array
 * into a ConversationModel and reads the has_older_messages flag. JSON errors become a
 * RootAPIException; anything thrown by makeRequest is not caught here.
 */
package conversation;

import app.session.SessionContext;

import api.ApiClient;

import com.helpshift.common.exception.RootAPIException;

import domain.TaskExecutor;

import errors.ExceptionType;

import app.ui.ViewUtil;

import history.ConversationHistory;

import app.network.Envelope;


import conversations.ConversationModel;

import network.RequestContext;
import network.ResponseHandler2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.storage.ComponentProvider;
import app.storage.ResponseParser;

import wrappers.RequestWrapper;
import wrappers.RetryWrapper;

import java.util.ArrayList;
import java.util.HashMap;

// Contract for interacting with the conversation history endpoint
public final class HistoryLoader {
    public ComponentProvider settings;
    public TaskExecutor network;
    /**
     * The session whose auth params go into every request built by loadHistory.
     */
    public SessionContext userManager;

    public HistoryLoader(ComponentProvider settings, TaskExecutor network, SessionContext userManager) {
        this.settings = settings;
        this.network = network;
        this.userManager = userManager;
    }

    public final ConversationHistory loadHistory(String cursor) throws RootAPIException {
        // Each layer takes the previous one in its constructor: the request context is wrapped by
        // the retry layer, then the response handler, then the request wrapper, and ApiClient
        // drives the outermost.
        RequestContext requestContext = new RequestContext("/conversations/history/", this.network, settings);
        RetryWrapper retryWrapper = new RetryWrapper(requestContext);
        ResponseHandler2 responseHandler = new ResponseHandler2(retryWrapper);
        RequestWrapper requestWrapper = new RequestWrapper(responseHandler, this.settings);
        ApiClient apiClient = new ApiClient(requestWrapper);

        // Params
        HashMap<String, String> params = ViewUtil.buildAuthParams(this.userManager);
        // The cursor is added as given, so a null cursor becomes a null value in the map.
        params.put("cursor", cursor);

        // Envelope
        app.network.RequestContext rqst = new app.network.RequestContext(params);
        Envelope env = apiClient.makeRequest(rqst);

        ResponseParser rp = new ResponseParser();
        // The raw response body is read from the envelope's tag field and parsed below.
        String responseString = env.tag;
        try {
            ConversationHistory ret;
            JSONObject responseJSON = new JSONObject(responseString);
            ArrayList<ConversationModel> conversations = new ArrayList<>();
            // getJSONArray throws JSONException if issues is missing or not an array, so such a
            // reply fails as a parsing error instead of giving an empty history.
            JSONArray issues = responseJSON.getJSONArray("issues");
            for (int i = 0; i < issues.length(); i++) {
                // Each issue is turned back into text because parseConversation takes a JSON
                // string; list order follows the server array.
                ConversationModel convo = rp.parseConversation(issues.getJSONObject(i).toString());
                conversations.add(convo);
            }
            // A missing or non-boolean has_older_messages also throws JSONException, which
            // discards the conversations already parsed.
            boolean hasOlderMessages = responseJSON.getBoolean("has_older_messages");
            ret = new ConversationHistory(conversations, hasOlderMessages);
            return ret;
        } catch (JSONException e) {
            // The JSONException is wrapped with ExceptionType.GENERIC, so callers see parse
            // failures as the same RootAPIException type as the declared throws.
            throw RootAPIException.b(e,
                    ExceptionType.GENERIC,
                    "Parsing exception while reading conversation history");
        }
    }
}
