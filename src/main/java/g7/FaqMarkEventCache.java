package g7;

import app.core.RetryWrapper;

import java.util.HashMap;

/**
 * The FAQ marks (helpful or not, by FAQ id) that could not be sent yet, kept in the key-value store
 * under key_faq_mark_event.
 */
public final class FaqMarkEventCache {
    public final RetryWrapper store;

    public FaqMarkEventCache(RetryWrapper store) {
        this.store = store;
    }

    public HashMap getEvents() {
        Object events = store.get("key_faq_mark_event");
        return events instanceof HashMap ? (HashMap) events : new HashMap();
    }
}
