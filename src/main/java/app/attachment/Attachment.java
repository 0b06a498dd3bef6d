package app.attachment;

import android.net.Uri;

/**
 * A file that the player attaches: its content and its kind (1 an image).
 */
public final class Attachment {
    public final Uri uri;
    public int attachmentType;

    public Attachment(Uri uri) {
        this.uri = uri;
    }
}
