package conversation;

import android.view.ContextMenu;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.ui.ChatMessageAdapter;
import app.chat.ui.MessageActionHandler;

/**
 * What the message rows call back: the long-press menu of a row's text, a retry of a failed send, and the screen
 * that handles picked options (actionHandler). The list adapter of the conversation screen (ChatPresenter) is one.
 */
public abstract class MessageClickHandler extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ChatMessageAdapter.ChatActionListener {
    public MessageActionHandler actionHandler;

    public abstract void onContextMenu(ContextMenu menu, String text);

    public abstract void onRetryClicked(int position);

    public abstract void onLinkClicked(String link, app.chat.model.ChatMessage message);

    public abstract void onLinkDismissed();
}
