package app.observable;

/** Whether the conversation screen is busy (an attachment being picked, a send in progress). */
public final class Flag extends Observable {
    public boolean busy;

    public void setBusy(boolean busy) {
        this.busy = busy;
        notifyChange(this);
    }
}
