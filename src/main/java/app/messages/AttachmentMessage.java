package app.messages;

import android.util.Base64;

import com.helpshift.common.exception.RootAPIException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import api.ApiClient;
import app.chat.model.ActivityResultRunnable;
import app.chat.model.MessageDM;
import app.conversation.ConversationModel;
import app.network.Envelope;
import app.network.RequestContext;
import app.session.SessionContext;
import app.storage.ResponseParser;
import app.ui.ViewUtil;
import errors.ExceptionType;

/**
 * A file that the player sends in a conversation (its name is the message's body): uploaded from its local copy
 * (filePath) to the conversation's attachments path, with the send state codes of TextMessageDM (3 while sending,
 * 4 once accepted, 1 after a failure).
 */
public class AttachmentMessage extends MessageDM implements app.chat.model.RetryableMessage {
    public String filePath;
    public final String contentType;
    public int sendState;

    public AttachmentMessage(String fileName, String filePath, String contentType, String createdAt, long timestamp, ActivityResultRunnable author) {
        super(fileName, createdAt, timestamp, author, false, 10);
        this.filePath = filePath;
        this.contentType = contentType;
    }

    public AttachmentMessage(AttachmentMessage other) {
        super(other);
        this.filePath = other.filePath;
        this.contentType = other.contentType;
        this.sendState = other.sendState;
    }

    @Override
    public Object copy() {
        return new AttachmentMessage(this);
    }

    @Override
    public MessageDM copyBase() {
        return new AttachmentMessage(this);
    }

    @Override
    public boolean isReplyable() {
        return false;
    }

    /**
     * Uploads the file (base64, with its name and content type) and takes the server's copy's id and time; a
     * failure leaves the message failed (1) and is thrown on.
     */
    public void send(SessionContext sessionContext, ConversationModel conversation) {
        sendState = 3;
        try {
            Map<String, String> params = new HashMap<>(ViewUtil.buildAuthParams(sessionContext));
            params.put("body", body);
            params.put("type", "att");
            params.put("content_type", contentType);
            params.put("file", Base64.encodeToString(Files.readAllBytes(new File(filePath).toPath()), Base64.NO_WRAP));
            Envelope response = ((ApiClient) createRequest(buildUploadPath(conversation))).send(new RequestContext(params));
            MessageDM stored = new ResponseParser().parseText(response.tag);
            messageId = stored.messageId;
            timestamp = stored.timestamp;
            sendState = 4;
            persist();
        } catch (RootAPIException e) {
            sendState = 1;
            throw e;
        } catch (IOException e) {
            sendState = 1;
            throw RootAPIException.b(e, ExceptionType.GENERIC, "The attachment could not be read");
        }
    }

    /** Uploaded again (RetryTask). */
    @Override
    public void retry(SessionContext session, ConversationModel conversation) {
        send(session, conversation);
    }
}
