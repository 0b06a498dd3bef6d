package app.chat.ui;

import com.helpshift.util.o_2;

import app.chat.model.ChatMessage;
import app.chat.presenter.ChatPresenter;

/**
 * Forwards link taps in an admin text row to the adapter's listener with the message; dropped while it has none.
 */
public final class AdminLinkListener implements o_2.b_2 {
    public final ChatMessageAdapter adapter;
    public final ChatMessage message;

    public AdminLinkListener(ChatMessageAdapter adapter, ChatMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void a(String url) {
        if (adapter.listener != null) {
            ((ChatPresenter) adapter.listener).onLinkClicked(url, message);
        }
    }

    @Override
    public void b() {
        if (adapter.listener != null) {
            ((ChatPresenter) adapter.listener).onLinkDismissed();
        }
    }
}
