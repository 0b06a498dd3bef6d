package app.events;

import app.data.UserDbHelper;

/**
 * A queue of support events in the user database, at most capacity of them.
 */
public final class EventQueue {
    public final UserDbHelper dbHelper;
    public final int capacity;

    public EventQueue(UserDbHelper dbHelper, int capacity) {
        this.dbHelper = dbHelper;
        this.capacity = capacity;
    }
}
