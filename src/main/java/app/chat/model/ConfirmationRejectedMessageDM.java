/*
 * Represents a confirmation-rejected message, posted as type "ncr" and then replaced by the
 * server's copy. It mirrors the accepted variant, with three differences: it passes 8 to the base
 * constructor, it reports itself as replyable, and it parses replies with parseRejected.
 * createRequest layers a request builder under several wrappers and returns an ApiClient. send
 * posts auth params with body, type and an empty refers, merges the reply, and persists the result
 * before notifying app info. On failure, postRequest sets state 3 for a reopen-expired error, send
 * forwards auth errors to the session handler, and the exception is always rethrown.
 */
package app.chat.model;

import com.helpshift.common.exception.RootAPIException;

import java.util.Map;

import app.bind.StringUtils;
import app.conversation.ConversationModel;
import app.conversation.tasks.MessageModel;
import app.errors.ErrorCode;
import app.errors.ErrorCodeType;
import app.json.JsonParser;
import app.network.Envelope;
import app.network.adapter.CallAdapter;
import app.network.adapter.RequestWrapper;
import app.network.adapter.RetryWrapper;
import app.network.chain.RequestBuilder;
import app.network.chain.RequestChain;
import app.network.chain.RequestContext;
import app.network.chain.ResponseHandler2;
import app.network.client.ApiClient;
import app.network.interceptor.RequestInterceptor;
import app.network.mapping.ErrorMapper;
import app.session.SessionContext;
import app.storage.ResponseParser;
import app.storage.SupportComponent;
import app.ui.ViewUtil;

public final class ConfirmationRejectedMessageDM extends BaseMessageDM {
    @Override
    public RequestChain createRequest(String path) {
        RequestContext requestContext = new RequestContext(path, taskExecutor, componentProvider);

        // The innermost builder gets the path and the sequence number as a string. Each later
        // object wraps the one before, ending in the ApiClient that is returned.
        RequestBuilder requestBuilder = new RequestBuilder(requestContext, componentProvider, new JsonParser(), path, String.valueOf(sequence));

        RequestWrapper w = new RequestWrapper(requestBuilder, componentProvider);

        RetryWrapper retryWrapper = new RetryWrapper(w);

        ErrorMapper errorMapper = new ErrorMapper(retryWrapper);

        RequestInterceptor requestInterceptor = new RequestInterceptor(errorMapper, componentProvider);

        CallAdapter callAdapter = new CallAdapter(requestInterceptor);

        ResponseHandler2 responseHandler = new ResponseHandler2(callAdapter);

        return new ApiClient(responseHandler);
    }

    public ConfirmationRejectedMessageDM(String id, String localId, long timestamp, ActivityResultRunnable runnable, int sendState) {
        // The constant 8 takes the place where the accepted variant passes 7.
        super(id, localId, timestamp, runnable, 8, sendState);
    }

    public ConfirmationRejectedMessageDM(ConfirmationRejectedMessageDM other) {
        super(other);
    }

    @Override
    public boolean isReplyable() {
        // Returns true, unlike the accepted variant, which returns false.
        return true;
    }

    @Override
    public MessageDM copyBase() {
        // Both copy methods return a fresh instance built by the copy constructor.
        return new ConfirmationRejectedMessageDM(this);
    }

    @Override
    public Object copy() {
        return new ConfirmationRejectedMessageDM(this);
    }

    @Override
    public Envelope postRequest(String tag, Map<String, String> values) {
        try {
            // A reopen-expired failure moves the message to state 3 before the same exception
            // propagates; any other RootAPIException passes through untouched.
            return super.postRequest(tag, values);
        } catch (RootAPIException e) {
            ErrorCodeType error = e.i;
            if (error == ErrorCode.CONVERSATION_REOPEN_EXPIRED) {
                setState(3);
            }
            throw e;
        }
    }

    @Override
    public void send(SessionContext sessionContext, MessageModel dataModel) {
        ConversationModel convDM = (ConversationModel) dataModel;
        // A local conversation id is rejected before anything is posted or changed.
        if (StringUtils.isLocal(convDM.conversationId)) {
            throw new UnsupportedOperationException("ConfirmationRejectedMessageDM send called with conversation in pre issue mode.");
        }

        Map<String, String> metaMap = ViewUtil.buildAuthParams(sessionContext);
        metaMap.put("body", this.body);
        // The type "ncr" is what separates this request from the accepted one, which sends "ca".
        metaMap.put("type", "ncr");
        metaMap.put("refers", "");

        try {
            String path = ConfirmationRejectedMessageDM.this.buildPath(dataModel);
            Envelope response = postRequest(path, metaMap);
            // The response tag is parsed as a rejected-confirmation message. That result is merged
            // first, and then its messageId and timestamp overwrite the local ones before persist
            // runs.
            MessageDM messageDM = new ResponseParser().parseRejected(response.tag);
            this.update(messageDM);
            this.messageId = messageDM.messageId;
            this.timestamp = messageDM.timestamp;
            this.persist();
            ((SupportComponent) componentProvider).appInfo().notifyUpdated(this);
        } catch (RootAPIException ex) {
            ErrorCodeType error = ex.i;
            // Auth failures are reported to the session handler. Every error is rethrown whether
            // or not it was reported, and a reopen-expired error will already have set state 3.
            if (error == ErrorCode.INVALID_AUTH_TOKEN || error == ErrorCode.AUTH_TOKEN_NOT_PROVIDED) {
                taskExecutor.sessionHandler.handleAuthError(sessionContext, error);
            }
            throw ex;
        }
    }
}
