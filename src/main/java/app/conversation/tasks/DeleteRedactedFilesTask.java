/*
 * Task that removes local files for a list of messages. For each attachment or image message whose
 * file is present, it deletes the file and clears the stored path on the message object. Elements
 * of any other type are skipped.
 */
package app.conversation.tasks;

import java.io.File;
import java.util.List;

import app.chat.model.ImageMessage;
import app.messages.AttachmentMessage;
import app.task.Task;
import logging.Log2;
import utils.CollectionUtils;

public final class DeleteRedactedFilesTask extends Task {
    public final List messages;

    public DeleteRedactedFilesTask(List messages) {
        this.messages = messages;
    }

    @Override
    public final void run() {
        for (Object messageBase : messages) {
            // The try wraps each element separately, so an exception for one message is logged and
            // the loop moves on to the next.
            try {
                if (messageBase instanceof AttachmentMessage) {
                    AttachmentMessage attachmentMessageDM = (AttachmentMessage) messageBase;
                    // The file is deleted and the stored path cleared, only when the file is present.
                    if (CollectionUtils.isFilePresent(attachmentMessageDM.filePath)) {
                        new File(attachmentMessageDM.filePath).delete();
                        attachmentMessageDM.filePath = null;
                    }
                } else if (messageBase instanceof ImageMessage) {
                    ImageMessage imageMessageDM = (ImageMessage) messageBase;
                    if (CollectionUtils.isFilePresent(imageMessageDM.attachment.filePath)) {
                        new File(imageMessageDM.attachment.filePath).delete();
                        imageMessageDM.attachment.filePath = null;
                    }
                }
            } catch (Exception e) {
                Log2.error("Helpshift_ConvManager", "Exception while deleting redacted AttachmentMessageDM file", e);
            }
        }

    }
}
