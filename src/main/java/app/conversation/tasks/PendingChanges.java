/*
 * Holder for three untyped lists of added, updated and removed items; each is created empty, so
 * none is null.
 */
package app.conversation.tasks;

import java.util.ArrayList;

public final class PendingChanges {
    public final ArrayList addedItems;
    public final ArrayList updatedItems;

    public final ArrayList removedItems;

    public PendingChanges() {
        this.addedItems = new ArrayList<>();
        this.updatedItems = new ArrayList<>();
        this.removedItems = new ArrayList<>();
    }
}
