/*
 * Binds an admin chat row that shows an optional message bubble above a table of tappable
 * suggestions. bindView fills the bubble from the message body, then rebuilds the suggestion table
 * from scratch with one row and one divider per suggestion, and finally sets the date and the
 * accessibility text. Link taps inside the bubble go to LinkClickListener and suggestion taps go
 * to SuggestionClickListener, and both reach the adapter's listener. The holder's view references
 * come from createViewHolder, which must have run before bindView.
 */
package app.chat.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.R;
import com.helpshift.util.e0_2;
import com.helpshift.views.CircleImageView;

import app.bind.StringUtils;
import app.chat.model.AdminMessage;
import app.chat.model.MessageState;

public final class AdminSuggestionsAdapter extends ChatMessageAdapter<AdminSuggestionsAdapter.AdminSuggestionsViewHolder, AdminMessage> {
    @Override
    public final void bindView(AdminSuggestionsViewHolder holder, AdminMessage message) {
        // An empty body hides the bubble, and the text, background, description, link and avatar
        // steps are all skipped.
        if (StringUtils.isEmpty(message.body)) {
            holder.messageContainer.setVisibility(View.GONE);
        } else {
            holder.messageContainer.setVisibility(View.VISIBLE);
            holder.messageText.setText(formatText(message.body));
            // Rounded state selects the rounded bubble drawable, otherwise the admin bubble;
            // either one is tinted from the admin background attribute.
            int bubbleId = message.state.rounded ? R.drawable.hs__chat_bubble_rounded : R.drawable.hs__chat_bubble_admin;
            setBubbleBackground(holder.messageContainer, bubbleId, R.attr.hs__chatBubbleAdminBackgroundColor);
            holder.messageContainer.setContentDescription(describeSender(message));
            // Link handling runs after setText because linkifyText reads the text back from the
            // view, which formatText has already reduced from HTML to plain text.
            linkifyText(holder.messageText, new LinkClickListener(this, message));
            loadAvatar(message, holder.avatarView);
        }
        // Holders are reused across messages, so the table is emptied before rows are added;
        // without this, rows from the previous message would stay.
        holder.suggestionsList.removeAllViews();
        // Add suggestions
        TableRow lastDivider = null;
        for (AdminMessage.AdminSuggestion adminSuggestion : message.suggestions) {
            View suggestionLayout = LayoutInflater.from(context).inflate(R.layout.hs__msg_admin_suggesstion_item, null);
            TextView suggestionMessage = suggestionLayout.findViewById(R.id.admin_suggestion_message);
            suggestionMessage.setText(adminSuggestion.text);
            // Index 2 of the relative compound drawables is the end drawable, the arrow that is
            // tinted with the FAQ arrow colour attribute.
            Drawable drawableEnd = suggestionMessage.getCompoundDrawablesRelative()[2];
            e0_2.e(context, drawableEnd, R.attr.hs__adminFaqSuggestionArrowColor);
            TableRow suggestionRow = new TableRow(context);
            suggestionRow.addView(suggestionLayout);

            // Divider
            View divider = LayoutInflater.from(context).inflate(R.layout.hs__section_divider, null);
            View separator = divider.findViewById(R.id.divider);
            separator.setBackgroundColor(e0_2.b(context, R.attr.hs__contentSeparatorColor));
            TableRow dividerRow = new TableRow(context);
            dividerRow.addView(divider);
            // Each pass overwrites this, so after the loop it points at the divider added last.
            lastDivider = dividerRow;
            holder.suggestionsList.addView(suggestionRow);
            holder.suggestionsList.addView(dividerRow);
            // Each row gets its own listener holding this message and this suggestion, so a tap
            // reports which suggestion was picked.
            suggestionLayout.setOnClickListener(new SuggestionClickListener(this, message, adminSuggestion));
        }

        // Dropping the final divider leaves dividers only between suggestions: three suggestions
        // give five rows, suggestion, divider, suggestion, divider, suggestion.
        holder.suggestionsList.removeView(lastDivider);
        MessageState state = message.state;
        // The date view is shown only for a visible state, and its text is written only then.
        setVisibleOrGone(holder.dateText, state.visible);
        if (state.visible) {
            holder.dateText.setText(message.getFormattedDate());
        }
        // Set on the outer layout whether or not the bubble is shown, using the same sender
        // description as the bubble.
        holder.messageLayout.setContentDescription(describeSender(message));
    }

    @Override
    public final AdminSuggestionsViewHolder createViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.hs__msg_admin_suggesstions_container, parent, false);
        return new AdminSuggestionsViewHolder(itemView);
    }

    public AdminSuggestionsAdapter(Context context) {
        super(context);
    }

    /**
     * Looks up the row's views once, when the holder is built, so each bind can reuse them.
     */
    public final class AdminSuggestionsViewHolder extends RecyclerView.ViewHolder {
        public final CircleImageView avatarView;
        public final TextView dateText;
        public final View messageContainer;
        public final View messageLayout;
        public final TextView messageText;
        public final TableLayout suggestionsList;

        public AdminSuggestionsViewHolder(View itemView) {
            super(itemView);
            messageLayout = itemView.findViewById(R.id.admin_suggestion_message_layout);
            suggestionsList = itemView.findViewById(R.id.suggestionsListStub);
            messageText = itemView.findViewById(R.id.admin_message_text);
            messageContainer = itemView.findViewById(R.id.admin_message_container);
            dateText = itemView.findViewById(R.id.admin_date_text);
            avatarView = itemView.findViewById(R.id.avatar_image_view);
        }
    }
}
