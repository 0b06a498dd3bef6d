/*
 * Holds a chat screen, a chat message and a query string as a search result dialog listener; it
 * declares no callback methods of its own.
 */
package app.chat.presenter;

import app.chat.model.ChatMessage;
import app.search.SearchResultDialog;

public final class PickerItemCallback implements SearchResultDialog.Listener {
    public final ChatScreen owner;
    public final ChatMessage item;
    public final String query;

    public PickerItemCallback(ChatScreen owner, ChatMessage item, String query) {
        this.owner = owner;
        this.item = item;
        this.query = query;
    }
}
