/*
 * Task that sends a named log through the controller's delivery for the current conversation.
 * Afterwards it re-enables replies unless they are disabled.
 */
package app.conversation;

import app.core.Task;
import app.messages.LogData;

import com.helpshift.common.exception.RootAPIException;

public final class SendLogTask extends Task {

    public final ChatController controller;
    public final String logName;
    public final LogData logData;

    public SendLogTask(ChatController controller, String logName, LogData logData) {
        this.controller = controller;
        this.logName = logName;
        this.logData = logData;
    }

    @Override
    public final void execute() {
        try {
            ChatController controller = this.controller;
            controller.delivery.sendLogMessage(controller.conversationProvider.getCurrent(), logName, logData, false);
        } catch (RootAPIException e) {
            ChatController.handleException(this.controller, e);
            throw e;
        }
        ChatController controller = this.controller;
        // Passes the inverse of replyDisabled, so replies turn on only when they are not disabled.
        controller.updateReplyState(! controller.replyDisabled);
    }
}
