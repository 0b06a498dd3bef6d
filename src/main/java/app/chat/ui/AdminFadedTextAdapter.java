/*
 * Renders an admin text message as a faded italic bubble in a RecyclerView chat list.
 * createViewHolder inflates the admin text layout and registers the holder as the context-menu
 * listener of its message text. bindMessage then fills that holder from a ChatMessage, or hides
 * the whole row when the body is empty. Link taps go through an AdminTextLinkListener built for
 * each bind, and context menus go to the adapter's listener, each only when that listener is set.
 */
package app.chat.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.R;
import com.helpshift.views.CircleImageView;

import conversation.MessageClickHandler;
import app.chat.model.ChatMessage;
import app.chat.model.MessageState;
import app.bind.StringUtils;

public final class AdminFadedTextAdapter extends ChatMessageAdapter {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hs__msg_txt_admin, parent, false);
        AdminFadedTextHolder holder = new AdminFadedTextHolder(view);
        // This is registered once per holder and only on messageText, which is what makes the
        // TextView cast in onCreateContextMenu hold.
        holder.messageText.setOnCreateContextMenuListener(holder);
        return holder;
    }

    @Override
    public final void bindMessage(RecyclerView.ViewHolder h, ChatMessage message) {
        AdminFadedTextHolder holder = (AdminFadedTextHolder) h;
        // An empty body hides the row and returns early, leaving text, bubble and avatar as an
        // earlier bind left them.
        if (StringUtils.isEmpty(message.body)) {
            holder.layout.setVisibility(View.GONE);
            return;
        }

        // RecyclerView reuses holders, so a row hidden by an earlier empty message must be made
        // visible again here.
        holder.layout.setVisibility(View.VISIBLE);
        holder.messageText.setText(TextUtils.concat(fromHtml(message.body), "\u00A0"));

        TextView txt = holder.messageText;
        // Italic is layered onto the current typeface and the alpha is set to 0.55 on every bind,
        // so a reused holder always gets the faded look.
        txt.setTypeface(txt.getTypeface(), Typeface.ITALIC);
        txt.setAlpha(.55f);

        MessageState state = message.state;

        // A rounded state picks the rounded bubble drawable, and any other state picks the admin
        // bubble; both take the same theme colour attribute.
        int resId = state.rounded ? R.drawable.hs__chat_bubble_rounded : R.drawable.hs__chat_bubble_admin;
        setBubbleBackground(holder.messageContainer, resId, R.attr.hs__chatBubbleAdminBackgroundColor);
        setTextAndVisibility(holder.dateText, state, message.getDate());
        holder.layout.setContentDescription(describeSender(message));

        linkifyText(holder.messageText, new AdminTextLinkListener(this, message));
        loadAvatar(message, holder.avatar);
    }

    public final class AdminFadedTextHolder extends RecyclerView.ViewHolder
            implements View.OnCreateContextMenuListener {
        public final View messageContainer;
        public final TextView messageText;
        public final TextView dateText;
        public final View layout;
        public final CircleImageView avatar;

        public AdminFadedTextHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.admin_text_message_layout);
            messageText = itemView.findViewById(R.id.admin_message_text);
            dateText = itemView.findViewById(R.id.admin_date_text);
            messageContainer = itemView.findViewById(R.id.admin_message_container);
            avatar = itemView.findViewById(R.id.avatar_image_view);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The cast requires the adapter's listener to be a MessageClickHandler; any other
            // ChatActionListener would throw ClassCastException here.
            if (listener != null) {
                String text = ((TextView) v).getText().toString();
                ((MessageClickHandler) listener).onContextMenu(menu, text);
            }
        }
    }

    public AdminFadedTextAdapter(Context ctx) {
        super(ctx);
    }
}
