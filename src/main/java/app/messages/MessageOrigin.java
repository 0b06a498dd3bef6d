package app.messages;

import app.chat.model.ActivityResultRunnable;

/**
 * The author of a message that the player writes on this device, as a new message is made: where it comes from
 * (its name, "mobile"), a local id (empty until the server names the author) and its author type (4: the player).
 * The server's copy of the sent message brings the author the server knows.
 */
public final class MessageOrigin extends ActivityResultRunnable {
    public MessageOrigin(String name, String localId, int type) {
        super(type, name, localId);
    }
}
