/*
 * Holds the footer row under a finished conversation, with a message, a reason text, a
 * new-conversation button and a rating view. The holder implements the click callback and the
 * CSATView.a_2 callback type. On click it starts a new conversation on the controller, which it
 * reaches through the listener cast to ChatPresenter.
 */
package app.chat.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.R;
import com.helpshift.support.widget.CSATView;

import app.chat.presenter.ChatPresenter;
import app.chat.presenter.ChatScreen;

public final class NewConversationFooterAdapter {
    /**
     * Cast to ChatPresenter on click; while it is null, clicks are ignored.
     */
    public FooterActionListener listener;
    public Context context;

    public interface FooterActionListener {
    }

    public NewConversationFooterAdapter(Context context) {
        this.context = context;
    }

    public final class NewConversationFooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CSATView.a_2 {
        public final CSATView csatView;
        public final TextView footerMessage;
        public final View rootView;
        public final LinearLayout newConversationLayout;
        public final Button newConversationButton;
        public final TextView reasonText;

        public NewConversationFooterViewHolder(View itemView) {
            super(itemView);
            // Keeps the whole item view as rootView alongside the looked-up child views.
            this.rootView = itemView;
            footerMessage = itemView.findViewById(R.id.footer_message);
            newConversationLayout = itemView.findViewById(R.id.hs__new_conversation);
            newConversationButton = itemView.findViewById(R.id.hs__new_conversation_btn);
            csatView = itemView.findViewById(R.id.csat_view_layout);
            reasonText = itemView.findViewById(R.id.hs__new_conversation_footer_reason);
        }

        @Override
        public final void onClick(View v) {
            FooterActionListener listener = NewConversationFooterAdapter.this.listener;
            if (listener != null) {
                // Without a host screen there is no controller, so the click does nothing.
                ConversationRef view = ((ChatPresenter) listener).host;
                if (view != null) {
                    ((ChatScreen) view).controller.startNewConversation();
                }
            }
        }
    }
}
