package app.observable;

/**
 * Told of each change of an observable value (a TextEvent, StateEvent, VisibilityEvent, ...).
 */
public interface Observer {
    void onChanged(Object event);
}
