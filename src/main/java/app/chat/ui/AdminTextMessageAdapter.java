/*
 * Binds an admin row for a confirmation-rejected message. The bubble always shows the fixed
 * hs__cr_msg string instead of a message body and is styled like the other admin bubbles. When the
 * message state is visible, the date line joins the system nickname from the conversation's
 * storage to the formatted date, and the shared loadAvatar logic handles the avatar.
 */
package app.chat.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.R;
import com.helpshift.views.CircleImageView;

import app.chat.model.ConfirmationRejectedMessageDM;
import app.chat.model.MessageState;

public final class AdminTextMessageAdapter extends ChatMessageAdapter<AdminTextMessageAdapter.AdminTextMessageViewHolder, ConfirmationRejectedMessageDM> {
    @Override
    public final void bindView(AdminTextMessageViewHolder holder, ConfirmationRejectedMessageDM chatMessage) {
        ConfirmationRejectedMessageDM message = chatMessage;
        TextView messageText = holder.messageText;
        // The text comes from a string resource, so no HTML formatting or link handling is applied
        // here.
        messageText.setText(R.string.hs__cr_msg);
        MessageState state = message.state;
        int bubbleId = state.rounded ? R.drawable.hs__chat_bubble_rounded : R.drawable.hs__chat_bubble_admin;
        setBubbleBackground(holder.messageContainer, bubbleId, R.attr.hs__chatBubbleAdminBackgroundColor);

        if (state.visible) {
            // The nickname falls back to an empty string, so with nothing stored the line starts
            // with ", " before the date; with a stored nickname Support it reads "Support, "
            // followed by the date.
            String authorName = message.conversation.state.storage
                    .getString("systemMessageNickname", "") + ", "
                    + message.getFormattedDate();
            holder.dateText.setText(authorName);
        }

        holder.messageLayout.setContentDescription(describeSender(message));
        // Visibility follows the same state flag, so the date text above is written only when the
        // view will be shown.
        setVisibleOrGone(holder.dateText, state.visible);
        loadAvatar(message, holder.avatarView);
    }

    @Override
    public final AdminTextMessageViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hs__msg_txt_admin, parent, false);
        return new AdminTextMessageViewHolder(itemView);
    }

    public AdminTextMessageAdapter(Context context) {
        super(context);
    }

    public final class AdminTextMessageViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateText;
        public final View messageContainer;
        public final View messageLayout;
        public final TextView messageText;
        public final CircleImageView avatarView;

        public AdminTextMessageViewHolder(View itemView) {
            super(itemView);
            messageLayout = itemView.findViewById(R.id.admin_text_message_layout);
            messageText = itemView.findViewById(R.id.admin_message_text);
            dateText = itemView.findViewById(R.id.admin_date_text);
            messageContainer = itemView.findViewById(R.id.admin_message_container);
            avatarView = itemView.findViewById(R.id.avatar_image_view);
        }
    }
}
