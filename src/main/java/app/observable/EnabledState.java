package app.observable;

/** Whether a part of the conversation screen takes input. */
public final class EnabledState extends Observable {
    public boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyChange(this);
    }
}
