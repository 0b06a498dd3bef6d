/*
 * Task that, when run, passes a one-element set holding the CONVERSATION event type to its
 * manager's set-taking dispatch.
 */
package app.tasks;

import app.threading.Task;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ListenerNotifyTask extends Task {
    public final ConversationManager owner;
    public final ConversationManager.EventType eventType = ConversationManager.EventType.CONVERSATION;

    @Override
    public final void run() {
        // Each run builds a new LinkedHashSet, so separate runs never share one set.
        Set<ConversationManager.EventType> eventTypes = new LinkedHashSet<>();
        eventTypes.add(eventType);
        owner.dispatch(eventTypes);
    }

    public ListenerNotifyTask(ConversationManager convManager) {
        this.owner = convManager;
    }
}
