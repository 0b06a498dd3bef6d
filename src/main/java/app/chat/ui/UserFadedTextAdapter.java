/*
 * Renders a user text message as a faded italic bubble that always reads as sent. Unlike the
 * send-state adapters, it has no retry button, no failure or sending states and no empty-body
 * check. bindMessage sets the text with a trailing no-break space, fades and linkifies it, and
 * then applies the user bubble and date.
 */
package app.chat.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.R;

import conversation.MessageClickHandler;
import app.chat.model.ChatMessage;
import app.chat.model.MessageState;

public final class UserFadedTextAdapter extends ChatMessageAdapter {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hs__msg_txt_user, parent, false);
        UserFadedTextHolder holder = new UserFadedTextHolder(view);

        // Margins are applied once when the holder is created, since applyUserMargin takes nothing
        // from the message.
        applyUserMargin(holder.messageContainer.getLayoutParams());

        holder.messageText.setOnCreateContextMenuListener(holder);
        return holder;
    }

    @Override
    public final void bindMessage(RecyclerView.ViewHolder h, ChatMessage message) {
        UserFadedTextHolder holder = (UserFadedTextHolder) h;
        // TextUtils.concat appends the no-break space (U+00A0) while keeping any spans in the
        // fromHtml result.
        holder.messageText.setText(TextUtils.concat(fromHtml(message.body), "\u00A0"));
        TextView text = holder.messageText;
        // Italic is layered onto the current typeface and alpha 0.55 is set on every bind, so
        // every reused holder looks the same.
        text.setTypeface(text.getTypeface(), Typeface.ITALIC);
        text.setAlpha(.55f);

        // The description always uses the sent voice-over with the message time, whatever state
        // the message is in.
        String description = context.getString(R.string.hs__user_sent_message_voice_over, message.getTime());

        holder.layout.setContentDescription(description);
        linkifyText(holder.messageText, null);

        MessageState state = message.state;

        // The bubble and date text both take the message state.
        applyUserBubble(holder.messageContainer, state);
        setBubbleText(holder.dateText, state, message.getDate());
    }

    public final class UserFadedTextHolder extends RecyclerView.ViewHolder
            implements View.OnCreateContextMenuListener {
        public final TextView messageText;
        public final TextView dateText;
        public final FrameLayout messageContainer;
        public final View layout;

        public UserFadedTextHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.user_message_text);
            dateText = itemView.findViewById(R.id.user_date_text);
            messageContainer = itemView.findViewById(R.id.user_message_container);
            layout = itemView.findViewById(R.id.user_text_message_layout);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Only messageText is registered, so casting the view to TextView holds; nothing is
            // added when no listener is set.
            if (listener != null) {
                String text = ((TextView) v).getText().toString();
                ((MessageClickHandler) listener).onContextMenu(menu, text);
            }
        }
    }

    public UserFadedTextAdapter(Context ctx) {
        super(ctx);
    }
}
