/*
 * Keeps unsent analytics events as a map from event id to a string map under one storage key, and
 * removes single entries by read-modify-write.
 */
package app.store;

import app.bind.StringUtils;

import java.util.HashMap;

import app.core.RetryWrapper;

public final class UnsentEventStore {

    public RetryWrapper storage;

    public UnsentEventStore(RetryWrapper storage) {
        this.storage = storage;
    }

    public final HashMap<String, HashMap<String, String>> getUnsentEvents() {
        Object data = storage.get("unsent_analytics_events");
        if (data == null) {
            return new HashMap<>();
        }
        return (HashMap<String, HashMap<String, String>>)data;
    }

    public final void removeUnsentEvent(String id) {
        if (StringUtils.isEmpty(id)) {
            return;
        }
        HashMap<String, HashMap<String, String>> events = getUnsentEvents();
        events.remove(id);
        // An emptied map is stored as null rather than empty; for example removing "a" from a map
        // holding only "a" writes null, and the next getUnsentEvents returns a new empty map.
        if (events.size() == 0){
            storage.put("unsent_analytics_events", null);
        } else  {
            storage.put("unsent_analytics_events", events);
        }
    }
}
