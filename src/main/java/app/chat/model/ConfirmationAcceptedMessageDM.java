/*
 * Represents a confirmation-accepted message that is posted to the server as type "ca" and then
 * replaced by the server's copy of it. createRequest wraps a request builder in several layers and
 * returns the outermost ApiClient. send refuses a conversation whose id is local. Otherwise it
 * builds auth params with body, type and an empty refers, and posts them through postRequest. On
 * success the parsed reply is merged in and its id and timestamp are adopted. The message is then
 * persisted and app info is notified. Failures are always rethrown: a reopen-expired error first
 * sets state 3, and auth errors first go to the session handler.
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

public final class ConfirmationAcceptedMessageDM extends BaseMessageDM {
    @Override
    public RequestChain createRequest(String path) {
        // The chain is built inside-out, so each wrapper receives the previous one.
        // RequestBuilder, which gets the path and the sequence as a string, is the innermost layer
        // and ApiClient is the outermost.
        RequestContext requestContext = new RequestContext(path, taskExecutor, componentProvider);

        RequestBuilder requestBuilder = new RequestBuilder(requestContext, componentProvider, new JsonParser(), path, String.valueOf(sequence));

        RequestWrapper w = new RequestWrapper(requestBuilder, componentProvider);

        RetryWrapper retryWrapper = new RetryWrapper(w);

        ErrorMapper errorMapper = new ErrorMapper(retryWrapper);

        RequestInterceptor requestInterceptor = new RequestInterceptor(errorMapper, componentProvider);

        CallAdapter callAdapter = new CallAdapter(requestInterceptor);

        ResponseHandler2 responseHandler = new ResponseHandler2(callAdapter);

        return new ApiClient(responseHandler);
    }

    public ConfirmationAcceptedMessageDM(String id, String localId, long created, ActivityResultRunnable runnable, int sendState) {
        // Passes the constant 7 to the base constructor; the rejected variant passes 8 in the same
        // position.
        super(id, localId, created, runnable, 7, sendState);
    }

    public ConfirmationAcceptedMessageDM(ConfirmationAcceptedMessageDM other) {
        super(other);
    }

    @Override
    public boolean isReplyable() {
        // Returns false, whereas the rejected variant returns true.
        return false;
    }

    @Override
    public MessageDM copyBase() {
        // copyBase and copy both go through the copy constructor, so each returns a new instance
        // of this class.
        return new ConfirmationAcceptedMessageDM(this);
    }

    @Override
    public Object copy() {
        return new ConfirmationAcceptedMessageDM(this);
    }

    @Override
    public Envelope postRequest(String tag, Map<String, String> values) {
        try {
            // Only CONVERSATION_REOPEN_EXPIRED changes local state here, to 3. Every
            // RootAPIException, that one included, is rethrown unchanged, so send still sees it.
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
        // Sending is refused while the conversation id is local, before any parameters are built
        // or any state changes.
        if (StringUtils.isLocal(convDM.conversationId)) {
            throw new UnsupportedOperationException("ConfirmationAcceptedMessageDM send called with conversation in pre issue mode.");
        }

        // The auth parameter map is filled in place with the three message fields that follow.
        Map<String, String> metaMap = ViewUtil.buildAuthParams(sessionContext);
        metaMap.put("body", this.body);
        metaMap.put("type", "ca");
        // refers is always sent as an empty string for this message kind.
        metaMap.put("refers", "");

        try {
            String url = ConfirmationAcceptedMessageDM.this.buildPath(dataModel);
            Envelope response = postRequest(url, metaMap);
            // The response tag is parsed as an accepted-confirmation message, and that result is
            // the source of the id and timestamp below.
            MessageDM messageDM = new ResponseParser().parseAccepted(response.tag);
            // The server copy is merged first, then its messageId and timestamp replace the local
            // ones. The result is persisted before listeners are notified.
            this.update(messageDM);
            this.messageId = messageDM.messageId;
            this.timestamp = messageDM.timestamp;
            this.persist();
            ((SupportComponent) componentProvider).appInfo().notifyUpdated(this);
        } catch (RootAPIException ex) {
            ErrorCodeType error = ex.i;
            // Only the two auth error codes are passed to the session handler, but every error is
            // rethrown. A reopen-expired error has already set state 3 inside postRequest by the
            // time it gets here.
            if (error == ErrorCode.INVALID_AUTH_TOKEN || error == ErrorCode.AUTH_TOKEN_NOT_PROVIDED) {
                taskExecutor.sessionHandler.handleAuthError(sessionContext, error);
            }
            throw ex;
        }
    }
}
