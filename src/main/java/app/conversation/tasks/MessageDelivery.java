package app.conversation.tasks;

import com.helpshift.common.exception.RootAPIException;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.bind.StringUtils;
import app.chat.model.ChatMessage;
import app.chat.model.MessageDM;
import app.chat.model.TextMessageDM;
import app.conversation.ChatController;
import app.conversation.ConversationModel;
import app.messages.AttachmentMessage;
import app.messages.LogData;
import app.messages.MessageOrigin;
import app.messages.ReplyMessage;
import app.storage.ComponentProvider;
import app.storage.SupportComponent;
import app.sync.TimeUtils;
import com.helpshift.util.f0_2;
import domain.TaskExecutor;
import errors.ExceptionType;
import logging.Log2;

/**
 * Delivers what the conversation's rows need from the support part in the background (the authors' avatars):
 * the part's storage (provider) and components (taskExecutor), and the queue its tasks run on.
 */
public class MessageDelivery {
    public final ComponentProvider provider;
    public final TaskExecutor taskExecutor;
    public final ChatController.TaskQueue taskQueue = new ChatController.TaskQueue();

    public MessageDelivery(ComponentProvider provider, TaskExecutor taskExecutor) {
        this.provider = provider;
        this.platform = taskExecutor;
        this.taskExecutor = taskExecutor;
    }

    /** The conversation screen whose player's messages it sends (set by its ChatController). */
    public ChatController controller;
    /** The support part's components, whose clock times a new message (TimeUtils). */
    public final TaskExecutor platform;

    /** The conversation is on the server (it has a server id); else a message opens it (a pre-issue). */
    public boolean isIssueCreated(ConversationModel conversation) {
        return !StringUtils.isLocal(conversation.conversationId);
    }

    /** A message that fails in this conversation may be sent again while the conversation is neither resolved nor closed. */
    public boolean getRetryState(ConversationModel conversation) {
        return conversation.state != ChatController.RESOLVED && conversation.state != ChatController.CLOSED;
    }

    /** The player's new message joins the conversation and is listed (as it stands: then sending, sent or failed). */
    public void addMessage(ConversationModel conversation, MessageDM message) {
        controller.newMessage.accept(message);
        controller.messages.add(message);
        controller.toggleMessage(message);
    }

    /** Posts the text (it is then sent, or failed with its retry) and lists it again. */
    public void sendTextMessage(ConversationModel conversation, TextMessageDM message) {
        try {
            message.sendTextMessage(controller.session, conversation);
        } catch (RootAPIException e) {
            ChatController.handleException(controller, e);
        }
        controller.toggleMessage(message);
    }

    /**
     * Uploads the attachment (then sent, or failed); once sent, its local copy is deleted unless keepFile. A listed
     * one is listed again.
     */
    public void sendAttachmentMessage(ConversationModel conversation, AttachmentMessage message, boolean keepFile) {
        try {
            message.send(controller.session, conversation);
            if (!keepFile && new File(message.filePath).delete()) {
                message.filePath = null;
            }
        } catch (RootAPIException e) {
            ChatController.handleException(controller, e);
        }
        if (controller.messages.contains(message)) {
            controller.toggleMessage(message);
        }
    }

    public void sendReplyMessage(ConversationModel conversation, ReplyMessage message) {
        try {
            message.send(controller.session, conversation);
        } catch (RootAPIException e) {
            ChatController.handleException(controller, e);
        }
        controller.toggleMessage((ChatMessage) message);
    }

    /**
     * The log goes to the support team as a plain-text attachment named logName, written to the support part's cache
     * first (a log that can't be written is thrown as a RootAPIException). The attachment is not listed: the screen
     * has no attachment row.
     */
    public void sendLogMessage(ConversationModel conversation, String logName, LogData logData, boolean keepFile) {
        File file = new File(((SupportComponent) provider).context.getCacheDir(), logName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(logData.text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw RootAPIException.b(e, ExceptionType.GENERIC, "The log could not be written");
        }
        sendFile(conversation, file, "text/plain", keepFile);
    }

    /**
     * The file that the player picked (a content uri) goes to the support team as an attachment: copied to the
     * support part's cache under its name first (a file that can't be read is logged and not sent), with the type
     * that its provider gives. Not listed, as a log.
     */
    public void sendPickedFile(ConversationModel conversation, Uri uri) {
        ContentResolver resolver = ((SupportComponent) provider).context.getContentResolver();
        String name = uri.getLastPathSegment();
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        }
        File file = new File(((SupportComponent) provider).context.getCacheDir(), new File(name).getName());
        try (InputStream in = resolver.openInputStream(uri); FileOutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log2.warn("Helpshift_ConvsatnlVM", "The picked file could not be read", e, uri);
            return;
        }
        String type = resolver.getType(uri);
        sendFile(conversation, file, type == null ? "application/octet-stream" : type, false);
    }

    /** The file (named by its name) is sent as the player's attachment, made as a new message is. */
    private void sendFile(ConversationModel conversation, File file, String contentType, boolean keepFile) {
        f0_2<String, Long> time = TimeUtils.getCurrentTime(platform);
        AttachmentMessage message = new AttachmentMessage(file.getName(), file.getPath(), contentType, time.a, time.b, new MessageOrigin("mobile", "", 4));
        controller.newMessage.accept(message);
        sendAttachmentMessage(conversation, message, keepFile);
    }

    /** The user's conversation controller holds the conversation in memory (replacing the one with its local id). */
    public void addConversation(ConversationModel model) {
        conversation.ConversationController.ConversationList held = taskExecutor.conversationProvider.get().conversationManager;
        if (!held.updateConversation(model)) {
            held.addConversation(model);
        }
    }

    /** The status controller of the conversation on screen, once one was made for it. */
    public ConversationHost host;

    /** The conversation's stored messages are read from storage (it is stored). */
    public boolean isSyncRequired(app.conversation.ConversationModel conversation) {
        return conversation.localId != null;
    }

    /** Only an open conversation is polled. */
    public boolean shouldPoll(app.conversation.ConversationModel conversation) {
        return conversation != null && !conversation.isRead() && conversation.isActive();
    }

    public void prepareConversation(app.conversation.ConversationModel conversation) {
        if (conversation.fallbackTitle == null) {
            conversation.fallbackTitle = conversation.title;
        }
    }

    /** The messages of the conversation on screen count as seen. */
    public void applyMessage(app.chat.model.ChatMessage message, boolean isCurrent) {
        message.seen = message.seen || isCurrent;
    }

    /**
     * The conversation's messages are on screen: its push count is dropped, and its stored messages not seen yet are
     * stored as seen and told to the server (their ids to /conversations/<id>/messages/seen/), so that the next
     * unread count leaves them out.
     */
    public void markSeen(app.conversation.ConversationModel conversation) {
        SupportComponent component = (SupportComponent) provider;
        ((app.storage.NotificationStore) component.getSearchCache()).removeNotification(conversation.serverId);
        java.util.List<app.chat.model.ChatMessage2> seen = new java.util.ArrayList<>();
        org.json.JSONArray ids = new org.json.JSONArray();
        for (app.chat.model.ChatMessage2 message : component.getAppInfo().getMessages(conversation.localId).value) {
            if (!message.seen) {
                message.seen = true;
                seen.add(message);
                ids.put(message.serverId);
            }
        }
        if (seen.isEmpty()) {
            return;
        }
        component.getAppInfo().saveMessages(seen);
        java.util.Map<String, String> params = new java.util.HashMap<>(app.ui.ViewUtil.buildAuthParams(store));
        params.put("message_ids", ids.toString());
        try {
            api.ApiClient.signed("/conversations/" + conversation.serverId + "/messages/seen/", taskExecutor, provider)
                    .send(new app.network.RequestContext(params));
        } catch (RootAPIException e) {
            logging.Log2.warn("Helpshift_ConvsatnlVM", "Seen messages not told", e, null);
        }
    }

    public void updateMessage(app.conversation.ConversationModel conversation, app.chat.model.ChatMessage message) {
        message.conversationLocalId = conversation.localId;
    }

    /** The rating is asked for while the conversation holds none. */
    public boolean shouldShowCsat(app.conversation.ConversationModel conversation) {
        synchronized (conversation.messages) {
            for (app.chat.model.ChatMessage message : conversation.messages) {
                if (message instanceof app.chat.model.CsatMessage) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The player rejected the resolution: the conversation is stored with that state. */
    public void onResolutionRejected(app.conversation.ConversationModel conversation) {
        conversation.state = app.conversation.status.ConversationStatus.RESOLUTION_REJECTED.ordinal();
        ((app.storage.SupportComponent) provider).getAppInfo().database.updateConversation(conversation);
    }

    /** Polling starts for the conversation when it is the one on screen. */
    public void startPolling(app.conversation.ConversationModel conversation) {
        if (host != null && host.getCurrentConversation() == conversation) {
            host.registerPoller();
        }
    }

    /** The user whose messages it sends and whose conversations it changes (the conversation screen's session). */
    public app.session.SessionContext store;

    /** Runs the task after the work already queued for the conversation (the screen's task queue). */
    public void enqueue(Runnable task) {
        controller.taskQueue.enqueue(task);
    }

    /** The conversation is stored with the status that the server gave it. */
    public void setStatus(app.conversation.ConversationModel conversation, app.conversation.status.ConversationStatus status) {
        conversation.status = status;
        conversation.state = status.ordinal();
        ((app.storage.SupportComponent) provider).getAppInfo().database.updateConversation(conversation);
    }
}
