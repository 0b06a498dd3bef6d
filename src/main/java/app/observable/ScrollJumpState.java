package app.observable;

/**
 * The jump-to-bottom button of the message list: shown while the list is not at its bottom (visible), marked while
 * new messages arrived below (hasNewMessages).
 */
public final class ScrollJumpState extends Observable {
    public boolean visible;
    public boolean hasNewMessages;

    public void setHasNewMessages(boolean hasNewMessages) {
        if (this.hasNewMessages != hasNewMessages) {
            this.hasNewMessages = hasNewMessages;
            notifyChange(this);
        }
    }
}
