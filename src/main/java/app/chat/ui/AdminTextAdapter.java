/*
 * Renders an admin text message in the chat list without the italic or faded styling of the faded
 * variant. createViewHolder inflates the shared admin text layout and makes the holder the
 * context-menu listener for its text. bindMessage hides the row for an empty body, and otherwise
 * sets the text from fromHtml, the bubble, the date, the accessibility description, link handling
 * and the avatar.
 */
package app.chat.ui;

import android.content.Context;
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

/**
 * Draws and updates admin text message views.
 */
public final class AdminTextAdapter extends ChatMessageAdapter {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hs__msg_txt_admin, parent, false);
        AdminTextHolder holder = new AdminTextHolder(view);
        // Only messageText raises this menu, so the holder may treat the view it receives as a
        // TextView.
        holder.messageText.setOnCreateContextMenuListener(holder);
        return holder;
    }

    @Override
    public final void bindMessage(RecyclerView.ViewHolder h, ChatMessage message) {
        AdminTextHolder holder = (AdminTextHolder) h;

        // With an empty body the row is set GONE and nothing else is bound.
        if (StringUtils.isEmpty(message.body)) {
            holder.layout.setVisibility(View.GONE);
            return;
        }

        // A recycled holder may still be GONE from an earlier empty message, so visibility is
        // restored before anything else.
        holder.layout.setVisibility(View.VISIBLE);
        holder.messageText.setText(fromHtml(message.body));
        MessageState state = message.state;

        // The rounded flag in the message state chooses between the two bubble drawables; the tint
        // attribute is the same for both.
        int resId = state.rounded ? R.drawable.hs__chat_bubble_rounded : R.drawable.hs__chat_bubble_admin;
        setBubbleBackground(holder.messageContainer, resId, R.attr.hs__chatBubbleAdminBackgroundColor);
        setTextAndVisibility(holder.dateText, state, message.getDate());
        holder.layout.setContentDescription(describeSender(message));

        // A new AdminLinkListener is created on each bind so that link taps refer to the message
        // bound at that moment.
        linkifyText(holder.messageText, new AdminLinkListener(this, message));
        loadAvatar(message, holder.avatar);
    }

    public final class AdminTextHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        public final View messageContainer;
        public final TextView messageText;
        public final TextView dateText;
        public final View layout;
        public final CircleImageView avatar;

        public AdminTextHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.admin_text_message_layout);
            messageText = itemView.findViewById(R.id.admin_message_text);
            dateText = itemView.findViewById(R.id.admin_date_text);
            messageContainer = itemView.findViewById(R.id.admin_message_container);
            avatar = itemView.findViewById(R.id.avatar_image_view);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Without a listener no items are added; with one, the whole displayed text is passed
            // to onContextMenu.
            if (listener != null) {
                String text = ((TextView) v).getText().toString();
                ((MessageClickHandler) listener).onContextMenu(menu, text);
            }
        }
    }

    public AdminTextAdapter(Context ctx) {
        super(ctx);
    }
}
