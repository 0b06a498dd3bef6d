/*
 * A plain text message that sends itself through sendTextMessage and tracks its delivery status in
 * sendState. The send builds its params from overridable hooks (getParams, getMessageType,
 * getRefers) plus auth params and the body. It posts them with the ApiClient from createRequest
 * and parses the reply with parseSendResponse. On success it adopts the server's id and timestamp,
 * persists, notifies app info, and records an analytics event and a sent callback. updateSendState
 * persists only on a real change of state. markFailed acts only while the message id is local, and
 * setRetryState moves any message with a non-local id to 4.
 */
package app.chat.model;

import com.helpshift.common.exception.RootAPIException;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import app.bind.StringUtils;
import app.conversation.ConversationModel;
import app.conversation.tasks.MessageModel;
import app.errors.ErrorCode;
import app.errors.ErrorCodeType;
import app.network.Envelope;
import api.ApiClient;
import app.network.RequestContext;
import app.session.SessionContext;
import app.storage.ResponseParser;
import app.storage.SupportComponent;
import app.ui.ViewUtil;

public class TextMessageDM extends MessageDM {
    /**
     * Not set by the four-argument constructor; the other constructors take it from an argument or
     * from the copied message.
     */
    public int sendState;
    public TextMessageDM copyMessage() {
        return new TextMessageDM(this);
    }

    public Map<String, String> getParams() throws ParseException {
        // The base hook returns a new, empty mutable map, which sendTextMessage then fills with
        // puts. An override therefore has to return a mutable map as well.
        return new HashMap<>();
    }

    public TextMessageDM parseSendResponse(Envelope envelope) {
        return new ResponseParser().parseText(envelope.tag);
    }

    public String getMessageType() {
        return "txt";
    }

    public String getRefers() {
        return "";
    }

    public TextMessageDM(String id, String localId, long created, ActivityResultRunnable runnable) {
        super(id, localId, created, runnable, false, 1);
    }

    public TextMessageDM(String id, String localId, long created, ActivityResultRunnable runnable, int sendState) {
        super(id, localId, created, runnable, false, 1);
        this.sendState = sendState;
    }

    public TextMessageDM(TextMessageDM other) {
        super(other);
        this.sendState = other.sendState;
    }

    @Override
    public Object copy() {
        return copyMessage();
    }

    @Override
    public boolean isReplyable() {
        return true;
    }

    @Override
    public MessageDM copyBase() {
        return copyMessage();
    }


    public void sendTextMessage(SessionContext sessionContext, MessageModel dataModel) {
        // 3 is set while sending, 4 once the server accepted the message
        if (sendState != 3 && sendState != 4 && sendState != 2) {
            // The state is set to 3 and persisted before any network call, so a repeated call
            // returns without posting. Messages in states 4 and 2 are skipped the same way.
            updateSendState(3);
            String messageId;
            ConversationModel convDM = (ConversationModel) dataModel;
            if (convDM.hasAttachment()) {
                // A conversation with an attachment uses the upload path instead of the normal
                // message path; the local variable holds that path.
                messageId = buildUploadPath(convDM);
            } else {
                messageId = TextMessageDM.this.buildPath(dataModel);
            }

            try {
                Map<String, String> params = getParams();
                // Auth params are added after getParams, so on a key clash they win, and body,
                // type and refers then override both.
                params.putAll(ViewUtil.buildAuthParams(sessionContext));
                params.put("body", this.body);
                params.put("type", this.getMessageType());
                params.put("refers", getRefers());
                RequestContext restRequest = new RequestContext(params);
                // createRequest must return an api.ApiClient here, otherwise the cast throws
                // ClassCastException.
                ApiClient client = (ApiClient) createRequest(messageId);
                Envelope response = client.send(restRequest);
                MessageDM messageDM = parseSendResponse(response);
                // Assigned directly rather than through updateSendState, so the new state is saved
                // only by the persist call below.
                sendState = 4;
                update(messageDM);
                this.messageId = messageDM.messageId;
                ((SupportComponent) componentProvider).appInfo().notifyUpdated(this);
                timestamp = messageDM.timestamp;
                persist();
                HashMap<String, Object> eventParams = new HashMap<>();
                // The conversation id and acid go into the event only when they are non-empty;
                // type is always added.
                if (StringUtils.isNotEmpty(convDM.conversationId)) {
                    eventParams.put("id", convDM.conversationId);
                }

                eventParams.put("type", "txt");
                if (StringUtils.isNotEmpty(convDM.acid)) {
                    eventParams.put("acid", convDM.acid);
                }

                this.taskExecutor.analytics.track(16, eventParams);
                this.taskExecutor.listener.onMessageSent(this.body);
            } catch (RootAPIException ex) {
                // Auth errors mark the message failed and go to the session handler.
                // Archived-conversation and user-precondition errors are rethrown without
                // markFailed, so sendState stays 3. Any other error marks the message failed.
                // Every branch ends by throwing a wrapped RootAPIException.
                ErrorCodeType error = ex.i;
                if (error == ErrorCode.INVALID_AUTH_TOKEN || error == ErrorCode.AUTH_TOKEN_NOT_PROVIDED) {
                    markFailed();
                    taskExecutor.sessionHandler.handleAuthError(sessionContext, ex.i);
                } else if (error == ErrorCode.CONVERSATION_ARCHIVED || error == ErrorCode.USER_PRE_CONDITION_FAILED) {
                    throw RootAPIException.b(ex, null, null);
                } else {
                    markFailed();
                }
                throw RootAPIException.b(ex, null, null);
            } catch (ParseException e) {
                // A ParseException from getParams arrives before anything is posted; the message
                // is marked failed and the error is wrapped as a RootAPIException.
                markFailed();
                throw RootAPIException.b(e, null, null);
            }
        }
    }

    public final void updateSendState(int state) {
        // Persists only when the state actually changes. For example, calling with 4 while already
        // at 4 writes nothing.
        int currentState = sendState;
        sendState = state;
        if (currentState != state) {
            persist();
        }
    }

    public final void setRetryState(boolean success) {
        // For a local id, state 3 is left alone so that a send already marked 3 is not
        // overwritten; otherwise success sets 1 and failure sets 2. For example, a local id at
        // state 1 with success false moves to 2 and is persisted. Any non-local id becomes 4
        // regardless of success.
        if (StringUtils.isLocal(messageId)) {
            if (sendState != 3) {
                if (success) {
                    updateSendState(1);
                } else {
                    updateSendState(2);
                }
            }
        } else {
            updateSendState(4);
        }
    }

    public final void markFailed() {
        // Resets the state to 1 only for a local id. After a successful send has replaced
        // messageId with the server's id, this call leaves the state unchanged.
        if (StringUtils.isLocal(messageId)) {
            updateSendState(1);
        }
    }
}
