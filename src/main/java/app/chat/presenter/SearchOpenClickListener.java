/*
 * Sets the chat controller's search-open flag to true on click; no views are changed here.
 */
package app.chat.presenter;

import android.view.View;

public final class SearchOpenClickListener implements View.OnClickListener {
    public final ChatScreen owner;

    public SearchOpenClickListener(ChatScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.chatController.setSearchOpen(true);
    }
}
