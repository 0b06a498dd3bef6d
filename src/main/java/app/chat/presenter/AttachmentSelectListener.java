package app.chat.presenter;

import android.content.Intent;

import app.attachment.picker.AttachmentPicker;

/**
 * Opens the system's document picker for the picked kind (1 image, 2 video, 3 any file) from the conversation
 * screen; the screen is busy until it returns.
 */
public final class AttachmentSelectListener implements AttachmentPicker.Listener {
    public static final int REQUEST_ATTACHMENT = 4001;
    public final ChatInputController host;

    public AttachmentSelectListener(ChatInputController host) {
        this.host = host;
    }

    @Override
    public void onTypeSelected(int type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(type == 1 ? "image/*" : type == 2 ? "video/*" : "*/*");
        ((ChatScreen) host.chatView).startActivityForResult(intent, REQUEST_ATTACHMENT);
    }
}
