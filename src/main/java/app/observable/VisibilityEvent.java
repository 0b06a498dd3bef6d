package app.observable;

/** Whether a part of the conversation screen shows. */
public final class VisibilityEvent extends Observable {
    public boolean visible;

    public void setVisible(boolean visible) {
        this.visible = visible;
        notifyChange(this);
    }
}
