/*
 * Task that retries a chat message. If the current conversation has no issue created yet, text and
 * intent messages move to state 3 and a pre-issue is created from the message body. Otherwise,
 * when the controller is connected, the message is resent through MessageDelivery according to its
 * type, and the reply state is refreshed.
 */
package app.conversation;

import app.conversation.tasks.MessageDelivery;
import app.core.Task;
import logging.Log2;
import app.messages.AttachmentMessage;
import app.chat.model.ChatMessage2;
import app.messages.ReplyMessage;
import app.chat.model.QuaraToMessage;
import app.chat.model.TextMessageDM;
import app.conversation.ConversationModel;

public final class ResendMessageTask extends Task {

    public final ChatController controller;
    public final ChatMessage2 message;

    public ResendMessageTask(ChatController controller, ChatMessage2 chatMessage) {
        this.controller = controller;
        this.message = chatMessage;
    }

    @Override
    public final void execute() {
        ConversationModel  chatModel = this.controller.conversationProvider.getCurrent();

        // Without an issue on the server the message is retried as a pre-issue
        if (!this.controller.delivery.isIssueCreated(chatModel)) {
            ChatMessage2 chatMessage = this.message;

            // QuaraToMessage is checked first so that its intentIds go with the pre-issue. Other
            // types fall through untouched.
            if (chatMessage instanceof QuaraToMessage) {
                Log2.debug("Helpshift_ConvsatnlVM", "User retrying smart intent message to file preissue.", null, null);
                QuaraToMessage quaraToMessage = (QuaraToMessage) this.message;
                quaraToMessage.setQuaraToState( 3);
                Log2.debug("Helpshift_ConvsatnlVM", "Trigger preissue creation via User retry", null, null);
                this.controller.createPreIssue(this.controller.conversationProvider.getCurrent(), this.message.body, quaraToMessage.intentIds);
            } else if (chatMessage instanceof TextMessageDM) {
                Log2.debug("Helpshift_ConvsatnlVM", "User retrying message to file preissue.", null, null);
                ((TextMessageDM) this.message).setState( 3);
                Log2.debug("Helpshift_ConvsatnlVM", "Trigger preissue creation via User retry", null, null);
                this.controller.createPreIssue(this.controller.conversationProvider.getCurrent(), this.message.body, null);
            }
        } else if (this.controller.connected) {
            ChatController controller = this.controller;
            MessageDelivery messageDelivery = controller.delivery;

            MessageDelivery delivery = messageDelivery;
            ChatMessage2 message2 = this.message;
            // getClass() throws NullPointerException when delivery is null, before any send is
            // attempted.
            delivery.getClass();

            if (message2 instanceof TextMessageDM) {
                delivery.sendTextMessage(chatModel, (TextMessageDM) message2);
            } else if (message2 instanceof AttachmentMessage) {
                AttachmentMessage attachmentMessage = (AttachmentMessage) message2;
                delivery.sendAttachmentMessage(chatModel, attachmentMessage, false);
            } else if (message2 instanceof ReplyMessage) {
                delivery.sendReplyMessage(chatModel, (ReplyMessage) message2);
            }

            // Runs after the type checks even when the message matched none of the three types.
            controller.updateReplyState(controller.replyEnabled);
        }
    }
}
