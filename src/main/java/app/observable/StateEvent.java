package app.observable;

/**
 * A state code of the conversation screen (0 none); for the history row: 1 more history to load, 2 loading,
 * 3 loading failed, 0 no older history.
 */
public final class StateEvent extends Observable {
    public int state;

    public StateEvent(int state) {
        this.state = state;
    }

    public void setState(int state) {
        this.state = state;
        notifyChange(this);
    }
}
