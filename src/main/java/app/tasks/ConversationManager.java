package app.tasks;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Passes events to the listener registered for their type. The tasks in this package dispatch the
 * pending types in type; flushScheduled marks a dispatch that is already queued.
 */
public final class ConversationManager {
    public enum EventType { CONVERSATION, ANALYTICS, FAQ }

    public final Set<EventType> type = Collections.synchronizedSet(EnumSet.noneOf(EventType.class));
    public final AtomicBoolean flushScheduled = new AtomicBoolean(false);
    private final Map<EventType, ConversationListener> listeners = new ConcurrentHashMap<>();

    public void addListener(EventType eventType, ConversationListener listener) {
        listeners.put(eventType, listener);
    }

    /**
     * Marks a type whose sync failed (with the failure's code) as pending, for the next dispatch.
     */
    public void dispatch(EventType eventType, int code) {
        type.add(eventType);
    }

    public void dispatch(Set<EventType> eventTypes) {
        for (EventType eventType : eventTypes.toArray(new EventType[0])) {
            ConversationListener listener = listeners.get(eventType);
            if (listener != null) {
                listener.onEvent(eventType);
            }
        }
    }
}
