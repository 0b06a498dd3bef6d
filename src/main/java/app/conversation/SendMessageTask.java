/*
 * Task that builds a text message from the given string for the current conversation, adds it to
 * the conversation and then sends it. The creation time comes from TimeUtils on the delivery's
 * platform, and the origin is fixed to "mobile".
 */
package app.conversation;

import app.conversation.tasks.MessageDelivery;
import app.core.Task;
import app.messages.MessageOrigin;
import app.chat.model.TextMessageDM;
import app.conversation.ConversationModel;
import app.sync.TimeUtils;

import com.helpshift.util.f0_2;

public final class SendMessageTask extends Task {

    public final ChatController controller;
    public final String message;

    public SendMessageTask(ChatController controller, String message) {
        this.controller = controller;
        this.message = message;
    }

    @Override
    public final void execute() {
        ChatController controller = this.controller;
        MessageDelivery delivery = controller.delivery;

        ConversationModel conversationModel = controller.conversationProvider.getCurrent();

        String str = this.message;

        // The returned pair supplies createdAt as a String and epochTime as a Long. A different
        // runtime type fails the cast.
        f0_2 idMessage = TimeUtils.getCurrentTime(delivery.platform);
        String createdAt = (String) idMessage.a;
        long epochTime = (Long) idMessage.b;


        MessageOrigin messageOrigin = new MessageOrigin("mobile", "" , 4);

        TextMessageDM messageDM = new TextMessageDM(str, createdAt, epochTime, messageOrigin);
        messageDM.conversationLocalId = conversationModel.localId;
        // The retry state is taken from the conversation before the message is added to it.
        messageDM.setRetryState(delivery.getRetryState(conversationModel));

        // The message is added before sendTextMessage, so it belongs to the conversation by the
        // time sending starts.
        delivery.addMessage(conversationModel, messageDM);

        delivery.sendTextMessage(conversationModel, messageDM);
    }
}
