package app.chat.model;

/**
 * How a message row is drawn in the list: whether its date/status line shows (visible) and whether its bubble is
 * the rounded one of a follow-up message from the same author (rounded).
 */
public final class MessageState {
    public boolean visible;
    public boolean rounded;

    public MessageState(boolean visible, boolean rounded) {
        this.visible = visible;
        this.rounded = rounded;
    }
}
