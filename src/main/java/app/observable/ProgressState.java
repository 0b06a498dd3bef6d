package app.observable;

/** Whether a load of the conversation screen (its conversations polled on request) is in progress. */
public final class ProgressState extends Observable {
    public boolean inProgress;

    public void setInProgress(boolean inProgress) {
        this.inProgress = inProgress;
        notifyChange(this);
    }
}
