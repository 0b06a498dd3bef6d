/*
 * Sends a helpful or unhelpful mark for one FAQ. On a RootAPIException other than NON_RETRIABLE,
 * the mark is saved in the event cache for later resending, an FAQ event with the error code is
 * dispatched, and the exception is rethrown; a NON_RETRIABLE failure is dropped silently.
 */
package app.faq.task;

import app.threading.Task;

import com.helpshift.common.exception.RootAPIException;

import app.errors.ErrorCode;

import java.util.HashMap;

import app.tasks.ConversationManager;

/**
 * Task to mark an FAQ helpful or unhelpful.
 */
public final class FaqMarkTask extends Task {
    public final FaqManager service;
    public final String faqId;
    public final boolean helpful;
    public FaqMarkTask(FaqManager service, String faqId, boolean helpful) {
        super();
        this.service = service;
        this.faqId = faqId;
        this.helpful = helpful;
    }
    @Override
    public final void run() {
        try {
            this.service.sendMarkHelpful(faqId, helpful);
        } catch (RootAPIException ex) {
            if (ex.i != ErrorCode.NON_RETRIABLE) {
                // Cache for later retry.
                g7.FaqMarkEventCache cacher = this.service.markEventCache;
                String k = this.faqId;
                boolean h = this.helpful;
                HashMap m = cacher.getEvents();
                String key = k;
                HashMap oldValue = m;
                Object newValue = Boolean.valueOf(h);
                // Keyed by FAQ ID, so only the latest mark per FAQ is kept.
                oldValue.put(key, newValue);
                cacher.store.set("key_faq_mark_event", oldValue);
                this.service.domain.conversationManager.dispatch(ConversationManager.EventType.FAQ, ex.a());
                // The rethrow comes after the cache write and dispatch, so the mark is saved even
                // though the caller still sees the failure.
                throw ex;
            }
        }
    }
}
