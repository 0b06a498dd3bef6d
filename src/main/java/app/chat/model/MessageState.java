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

    @Override
    public boolean equals(Object other) {
        return other instanceof MessageState && ((MessageState) other).visible == visible && ((MessageState) other).rounded == rounded;
    }

    @Override
    public int hashCode() {
        return (visible ? 2 : 0) + (rounded ? 1 : 0);
    }
}
