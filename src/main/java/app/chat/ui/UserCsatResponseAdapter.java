/*
 * Renders a user's CsatMessage: its text, the rating it carries, and a status line whose wording,
 * colour, opacity and retry button follow its send state. createViewHolder applies the user margin
 * once per holder and registers context menus on the text. bindMessage maps sendState through
 * EnumOrdinals.ordinal and a switch into local settings, then applies them to the holder. Retry
 * taps and context menus go to the adapter's listener when one is set.
 */
package app.chat.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.R;
import com.helpshift.util.e0_2;

import conversation.MessageClickHandler;
import enums.EnumOrdinals;
import app.chat.model.ChatMessage;
import app.chat.model.CsatMessage;
import app.chat.model.MessageState;

public final class UserCsatResponseAdapter extends ChatMessageAdapter {

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hs__msg_csat_user_rsp, parent, false);
        CsatResponseHolder holder = new CsatResponseHolder(view);

        // The margin call takes no message data, so it is done once per holder rather than on
        // every bind.
        applyUserMargin(holder.messageContainer.getLayoutParams());

        holder.messageText.setOnCreateContextMenuListener(holder);
        return holder;
    }

    @Override
    public final void bindMessage(RecyclerView.ViewHolder h, ChatMessage message) {
        CsatResponseHolder holder = (CsatResponseHolder) h;
        CsatMessage msg = (CsatMessage) message;

        int sendState = msg.sendState;

        holder.messageText.setText(fromHtml(msg.body));

        String dateText;
        String description = "";
        // Defaults before the switch are the secondary text colour from e0_2.b, retry shown, half
        // opacity and no linkify; each case overrides some of them.
        int textColor = e0_2.b(context, android.R.attr.textColorSecondary);
        boolean isEnabled;
        boolean showRetry = true;
        float alpha = .5f;

        boolean linkify = false;
        // Ordinals 0 and 1 both show the failure string in the error colour, but only 0 offers
        // retry and only 1 linkifies. Ordinal 2 shows the sending string with the text disabled.
        // Ordinal 3 shows the date at full opacity with the sent voice-over. Any other value shows
        // empty date text and an empty description.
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
        if (linkify) linkifyText(holder.messageText, null);
        holder.messageText.setEnabled(isEnabled);
        holder.messageContainer.setAlpha(alpha);
        setVisibleOrGone(holder.retryButton, showRetry);

        MessageState state = msg.state;

        applyUserBubble(holder.messageContainer, state);
        setBubbleText(holder.dateText, state, dateText);

        // The retry listener is set only when retry is shown and cleared otherwise, so a reused
        // holder does not keep a handler from an earlier failed message.
        if (showRetry) {
            holder.retryButton.setOnClickListener(holder);
        } else {
            holder.retryButton.setOnClickListener(null);
        }

        // The progress drawable is passed through e0_2.e with the user bubble text attribute
        // before the rating is applied.
        Drawable progress = holder.ratingBar.getProgressDrawable();
        e0_2.e(context, progress, R.attr.hs__chatBubbleUserText);

        holder.ratingBar.setRating(msg.rating);
    }

    public final class CsatResponseHolder extends RecyclerView.ViewHolder
            implements View.OnCreateContextMenuListener, View.OnClickListener {
        public final RatingBar ratingBar;
        public final View layout;
        public final TextView messageText;
        public final TextView dateText;
        public final ImageView retryButton;
        public final RelativeLayout messageContainer;

        public CsatResponseHolder(View itemView) {
            super(itemView);
            ratingBar = itemView.findViewById(R.id.csat_selected_rating);
            messageText = itemView.findViewById(R.id.user_message_text);
            dateText = itemView.findViewById(R.id.user_date_text);
            messageContainer = itemView.findViewById(R.id.user_message_container);
            retryButton = itemView.findViewById(R.id.user_message_retry_button);
            layout = itemView.findViewById(R.id.user_csat_rsp_message_layout);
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
            // getAdapterPosition returns RecyclerView.NO_POSITION when the item has no bound
            // position, and that value is passed on unchanged.
            if (listener != null) ((MessageClickHandler) listener).onRetryClicked(getAdapterPosition());
        }
    }

    public UserCsatResponseAdapter(Context ctx) {
        super(ctx);
    }
}
