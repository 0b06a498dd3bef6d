/*
 * Renders a user's plain text message, whose status line and retry control follow the send state.
 * createViewHolder inflates the user text layout, applies the user margin once and makes the
 * holder the text's context-menu listener. bindMessage casts the message to TextMessageDM, turns
 * sendState into a date text, description, colour, opacity, enabled flag, linkify flag and retry
 * flag, and then pushes them onto the views. The holder reports retry taps with its adapter
 * position.
 */
package app.chat.ui;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.R;
import com.helpshift.util.e0_2;

import conversation.MessageClickHandler;
import enums.EnumOrdinals;
import app.chat.model.ChatMessage;
import app.chat.model.MessageState;
import app.chat.model.TextMessageDM;

/**
 * Draws and updates user text message views.
 */
public final class UserTextAdapter extends ChatMessageAdapter {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hs__msg_txt_user, parent, false);
        UserTextHolder holder = new UserTextHolder(view);

        applyUserMargin(holder.messageContainer.getLayoutParams());

        holder.messageText.setOnCreateContextMenuListener(holder);
        return holder;
    }

    @Override
    public final void bindMessage(RecyclerView.ViewHolder h, ChatMessage message) {
        UserTextHolder holder = (UserTextHolder) h;
        // Every message bound here must be a TextMessageDM, or the cast throws ClassCastException.
        TextMessageDM msg = (TextMessageDM) message;

        int sendState = msg.sendState;

        holder.messageText.setText(fromHtml(msg.body));

        String dateText;
        String description = "";
        // These defaults apply unless a case changes them: secondary text colour from e0_2.b,
        // retry visible, alpha 0.5, no linkify and an empty description.
        int textColor = e0_2.b(context, android.R.attr.textColorSecondary);
        boolean isEnabled;
        boolean showRetry = true;
        float alpha = .5f;

        boolean linkify = false;
        // Ordinal 0 is a failure with retry; ordinal 1 is a failure without retry but with links.
        // Ordinal 2 is sending, with the text disabled and no retry. Ordinal 3 is sent, with the
        // date, full opacity and links. Any other value gets empty date text and enabled,
        // linkified text with no retry.
        switch (EnumOrdinals.ordinal(sendState)) {
            case 0:
                dateText = context.getString(R.string.hs__sending_fail_msg);
                description = context.getString(R.string.hs__user_failed_message_voice_over);
                textColor = e0_2.b(context, R.attr.hs__errorTextColor);
                isEnabled = true;
                break;
            case 1:
                dateText = context.getString(R.string.hs__sending_fail_msg);
                description = context.getString(R.string.hs__user_failed_message_voice_over);
                textColor = e0_2.b(context, R.attr.hs__errorTextColor);
                linkify = true;
                showRetry = false;
                isEnabled = true;
                break;
            case 2:
                dateText = context.getString(R.string.hs__sending_msg);
                description = context.getString(R.string.hs__user_sending_message_voice_over);
                showRetry = false;
                isEnabled = false;
                break;
            case 3:
                dateText = msg.getDate();
                description = context.getString(R.string.hs__user_sent_message_voice_over, msg.getTime());
                alpha = 1f;
                linkify = true;
                showRetry = false;
                isEnabled = true;
                break;
            default:
                dateText = "";
                isEnabled = true;
                linkify = true;
                showRetry = false;
                break;
        }

        holder.layout.setContentDescription(description);
        holder.dateText.setTextColor(textColor);
        // Opacity is 1 only for ordinal 3; every other state leaves the bubble at half opacity.
        holder.messageContainer.setAlpha(alpha);
        if (linkify) linkifyText(holder.messageText, null);
        holder.messageText.setEnabled(isEnabled);
        setVisibleOrGone(holder.retryButton, showRetry);

        MessageState state = msg.state;

        applyUserBubble(holder.messageContainer, state);
        setBubbleText(holder.dateText, state, dateText);

        // Clearing the listener when retry is hidden stops a recycled holder from keeping the
        // retry handler of a failed message it showed before.
        if (showRetry) {
            holder.retryButton.setOnClickListener(holder);
        } else {
            holder.retryButton.setOnClickListener(null);
        }
    }

    public final class UserTextHolder extends RecyclerView.ViewHolder
            implements View.OnCreateContextMenuListener, View.OnClickListener {
        public final TextView messageText;
        public final TextView dateText;
        public final FrameLayout messageContainer;
        public final ImageView retryButton;
        public final View layout;

        public UserTextHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(R.id.user_message_text);
            dateText = itemView.findViewById(R.id.user_date_text);
            messageContainer = itemView.findViewById(R.id.user_message_container);
            retryButton = itemView.findViewById(R.id.user_message_retry_button);
            layout = itemView.findViewById(R.id.user_text_message_layout);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if (listener != null) {
                String text = ((TextView) v).getText().toString();
                ((MessageClickHandler) listener).onContextMenu(menu, text);
            }
        }

        @Override
        public void onClick(View view) {
            if (listener != null) ((MessageClickHandler) listener).onRetryClicked(getAdapterPosition());
        }
    }

    public UserTextAdapter(Context ctx) {
        super(ctx);
    }
}
