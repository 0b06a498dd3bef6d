/*
 * Binds a user row that shows a two-part choice as a root label and a leaf label inside the user
 * bubble. bindView maps the message's send state to a status line, its colour, the bubble's
 * opacity, whether the labels are enabled and whether the retry button shows. When the retry
 * button is tapped, the holder starts a retry for its adapter position. On a long press, it adds a
 * copy entry to the context menu. Both actions go through the listener cast to ChatPresenter.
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

import java.util.List;

import app.chat.model.MessageState;
import app.chat.model.QuaraToMessage;
import app.chat.presenter.ChatPresenter;
import app.util.SendState;

public final class UserMessageAdapter extends ChatMessageAdapter<UserMessageAdapter.UserMessageViewHolder, QuaraToMessage> {
    @Override
    public final void bindView(UserMessageViewHolder holder, QuaraToMessage message) {
        // Stays empty for codes outside 0 to 3, so those rows get an empty content description.
        String voiceOver = "";
        // z controls the retry button and z2 controls whether the labels are enabled; each case
        // below sets them.
        boolean z = true;
        QuaraToMessage quaraToMsg = message;
        int sendState = quaraToMsg.sendState;
        List<String> path = quaraToMsg.texts;

        // Only lists with at least two entries set the labels, entry 0 on the root label and entry
        // 1 on the leaf label; further entries are not shown.
        if (path.size() >= 2) {
            holder.rootLabel.setText(path.get(0));
            holder.leafLabel.setText(path.get(1));
        }

        int color;
        float alpha;
        String status;

        // Defaults are half opacity and the secondary text colour, which code 2 and the default
        // case keep.
        alpha = 0.5f;
        color = e0_2.b(context, android.R.attr.textColorSecondary);
        boolean z2 = false;
        switch (SendState.fromCode(sendState)) {
            // Code 0 means failed: error colour, labels enabled, and z stays true so the retry
            // button shows.
            case 0:
                status = context.getString(R.string.hs__sending_fail_msg);
                voiceOver = context.getString(R.string.hs__user_failed_message_voice_over);
                color = e0_2.b(context, R.attr.hs__errorTextColor);
                z2 = true;
                break;
            // Code 1 shows the same failed text and colour but no retry button.
            case 1:
                status = context.getString(R.string.hs__sending_fail_msg);
                voiceOver = context.getString(R.string.hs__user_failed_message_voice_over);
                color = e0_2.b(context, R.attr.hs__errorTextColor);
                z = false;
                z2 = true;
                break;
            // Code 2 means sending: labels disabled and no retry, still at half opacity.
            case 2:
                status = context.getString(R.string.hs__sending_msg);
                voiceOver = context.getString(R.string.hs__user_sending_message_voice_over);
                z = false;
                break;
            // Code 3 means sent: the status is the formatted date, the voice-over includes the
            // time, and the bubble is fully opaque.
            case 3:
                status = quaraToMsg.getFormattedDate();
                voiceOver = context.getString(R.string.hs__user_sent_message_voice_over, quaraToMsg.getTime());
                alpha = 1f;
                z = false;
                z2 = true;
                break;
            // Any other code leaves the status empty, with labels enabled and no retry.
            default:
                status = "";
                z = false;
                z2 = true;
                break;
        }

        holder.messageLayout.setContentDescription(voiceOver);
        holder.dateText.setTextColor(color);
        holder.messageContainer.setAlpha(alpha);
        holder.rootLabel.setEnabled(z2);
        holder.leafLabel.setEnabled(z2);
        setVisibleOrGone(holder.retryButton, z);
        MessageState state = quaraToMsg.state;
        applyUserBubble(holder.messageContainer, state);
        // The status goes into the date view, which is shown only when the state is visible.
        setBubbleText(holder.dateText, state, status);

        // The click listener is cleared whenever retry is hidden, so a reused holder cannot start
        // a retry left over from an earlier bind.
        if (z) {
            holder.retryButton.setOnClickListener(holder);
        } else {
            holder.retryButton.setOnClickListener((View.OnClickListener) null);
        }
    }

    @Override
    public final UserMessageViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hs__msg_smart_intent_txt_user, parent, false);
        UserMessageViewHolder holder = new UserMessageViewHolder(itemView);
        // The user margin is applied once per holder at creation, not on each bind.
        applyUserMargin(holder.messageContainer.getLayoutParams());
        holder.messageLayout.setOnCreateContextMenuListener(holder);
        return holder;
    }

    public UserMessageAdapter(Context context) {
        super(context);
    }

    public final class UserMessageViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener, View.OnClickListener {
        public final TextView dateText;
        public final TextView leafLabel;
        public final FrameLayout messageContainer;
        public final View messageLayout;
        public final TextView rootLabel;
        public final ImageView retryButton;

        public UserMessageViewHolder(View itemView) {
            super(itemView);
            rootLabel = itemView.findViewById(R.id.smart_intent_root_label);
            leafLabel = itemView.findViewById(R.id.smart_intent_leaf_label);
            dateText = itemView.findViewById(R.id.user_date_text);
            messageContainer = itemView.findViewById(R.id.user_message_container);
            retryButton = itemView.findViewById(R.id.user_message_retry_button);
            messageLayout = itemView.findViewById(R.id.smart_intent_user_message_layout);
        }

        @Override
        public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            if (listener != null) {
                // The copy text joins the two labels with a space, so Billing and Refunds give
                // "Billing Refunds".
                String copyText = rootLabel.getText() + " " + leafLabel.getText();
                ((ChatPresenter) listener).addMessageMenu(contextMenu, copyText);
            }
        }

        @Override
        public final void onClick(View v) {
            ChatActionListener listener = UserMessageAdapter.this.listener;
            if (listener != null) {
                // The position is read at tap time, so the retry targets the row where it now sits
                // in the list.
                int position = getAdapterPosition();
                ((ChatPresenter) listener).retryMessage(position);
            }
        }
    }
}
