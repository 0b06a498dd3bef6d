package app.conversation.tasks;

import java.util.List;

import app.chat.model.AttachmentMessage;
import app.chat.model.ImageMessage;
import app.logging.Logger;
import app.platform.Task;
import app.util.CommonUtils;

public final class DeleteRedactedFilesTask extends Task {
    public final List messages;

    public DeleteRedactedFilesTask(List messages) {
        this.messages = messages;
    }

    @Override
    public final void run() {
        // The list is raw, so anything that is not an attachment or image message is skipped. An
        // exception on one item is logged and the loop continues.
        for (Object messageBase : messages) {
            try {
                if (messageBase instanceof AttachmentMessage) {
                    AttachmentMessage attachmentMessageDM = (AttachmentMessage) messageBase;
                    // Only the stored path is cleared, and only when the file is present.
                    if (CommonUtils.isFilePresent(attachmentMessageDM.filePath)) {
                        attachmentMessageDM.filePath = null;
                    }
                } else if (messageBase instanceof ImageMessage) {
                    ImageMessage imageMessageDM = (ImageMessage) messageBase;
                    if (CommonUtils.isFilePresent(imageMessageDM.attachment.filePath)) {
                        imageMessageDM.attachment.filePath = null;
                    }
                }
            } catch (Exception e) {
                Logger.error("Helpshift_ConvManager", "Exception while deleting redacted AttachmentMessageDM file", e);
            }
        }

    }
}
