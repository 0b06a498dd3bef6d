/*
 * Forwards link events from the faded admin bubble to the adapter's listener. a passes the tapped
 * url along with the bound message to onLinkClicked, and b calls onLinkDismissed.
 */
package app.chat.ui;

import com.helpshift.util.o_2;

import conversation.MessageClickHandler;
import app.chat.model.ChatMessage;

public final class AdminTextLinkListener implements o_2.b_2 {
    public final AdminFadedTextAdapter adapter;
    public final ChatMessage message;

    @Override
    public final void a(String url) {
        // The listener is read from the adapter on every call instead of being captured at
        // construction, so whatever listener is set at tap time is used, or nothing happens if it
        // is null.
        ChatMessageAdapter.ChatActionListener listener = this.adapter.listener;
        if (listener != null) {
            ((MessageClickHandler) listener).onLinkClicked(url, this.message);
        }
    }

    @Override
    public final void b() {
        ChatMessageAdapter.ChatActionListener listener = this.adapter.listener;
        if (listener != null) ((MessageClickHandler) listener).onLinkDismissed();
    }

    public AdminTextLinkListener(AdminFadedTextAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }
}
