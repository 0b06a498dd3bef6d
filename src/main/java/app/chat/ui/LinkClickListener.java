/*
 * Forwards link events from a bubble's text to the presenter and tags each click with the message
 * the link belongs to; when the adapter has no listener, each event is dropped.
 */
package app.chat.ui;

import com.helpshift.util.o_2;

import app.chat.model.ChatMessage;
import app.chat.presenter.ChatPresenter;

public final class LinkClickListener implements o_2.b_2 {
    public final AdminSuggestionsAdapter adapter;
    public final ChatMessage message;

    public LinkClickListener(AdminSuggestionsAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void a(String link) {
        // Passes the link text together with the stored message to onLinkClicked.
        ChatMessageAdapter.ChatActionListener listener = adapter.listener;
        if (listener != null) {
            ChatMessage message = this.message;
            ((ChatPresenter) listener).onLinkClicked(link, message);
        }
    }

    @Override
    public final void b() {
        // Carries no data and only signals onLinkDismissed.
        ChatMessageAdapter.ChatActionListener listener = adapter.listener;
        if (listener != null) {
            ((ChatPresenter) listener).onLinkDismissed();
        }
    }
}
