package app.chat.model;

import app.messages.AttachmentMessage;

/**
 * An image in a conversation: its file is held as an attachment (the local copy's path in attachment.filePath).
 */
public class ImageMessage extends ChatMessage2 {
    public AttachmentMessage attachment;
}
