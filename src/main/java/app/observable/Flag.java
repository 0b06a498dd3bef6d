package app.observable;

/**
 * A yes/no value that views observe: whether the conversation screen is busy (an attachment being picked, a send in
 * progress), or whether the setup screen is loading, empty or failed.
 */
public final class Flag extends Observable {
    public boolean busy;

    public void setBusy(boolean busy) {
        this.busy = busy;
        notifyChange(this);
    }

    public void setValue(boolean value) {
        setBusy(value);
    }
}
