/*
 * Turns a conversation's messages into RecyclerView rows. Positions run as an optional history
 * row, then one row per entry of messages, then an optional footer. For message rows,
 * getItemViewType returns an index into binders, and onCreateViewHolder and onBindViewHolder hand
 * the row to the binder at that index; history, date and footer rows are built and bound here.
 * Clicks from the binders, the history row and the footer come back through the listener methods,
 * which pass them on to the ChatScreen held in host and its controller. setMessages,
 * setProgressState, update and flush redraw every row.
 */
package app.chat.presenter;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.R;

import java.util.ArrayList;
import java.util.List;

import app.chat.model.AdminMessage;
import app.chat.model.ChatMessage;
import app.chat.model.CsatMessage;
import app.chat.model.SelectableOptionsMessage;
import app.chat.model.TextMessageDM;
import app.chat.ui.AdminSuggestionsAdapter;
import app.chat.ui.AdminTextAdapter;
import app.chat.ui.ChatMessageAdapter;
import app.chat.ui.ConversationRef;
import app.chat.ui.HistoryLoadingAdapter;
import app.chat.ui.NewConversationFooterAdapter;
import app.chat.ui.SelectableOptionsAdapter;
import app.chat.ui.UserCsatResponseAdapter;
import app.chat.ui.UserTextAdapter;
import app.conversation.Dimensions;
import app.conversation.ListItem;
import conversation.MessageClickHandler;

/**
 * The message list of the conversation screen: a history row on top while older messages load or failed to load
 * (displayState 2 or 3; 1 is none), one row per message drawn by the binder of its kind, and the footer of a
 * resolved conversation (rating and a new-conversation button) at the end.
 */
public final class ChatPresenter extends MessageClickHandler
        implements HistoryLoadingAdapter.HistoryLoadingListener, NewConversationFooterAdapter.FooterActionListener,
        app.ui.ConversationRenderer, app.conversation.tasks.ConversationCallback {
    /**
     * These lie outside 0 to 5, the indices of binders, so getItemViewType can return either a
     * binder index or one of these without a clash.
     */
    private static final int HISTORY = 100;
    private static final int FOOTER = 101;
    private static final int DATE = 102;

    /**
     * The screen that clicks are passed to; the listeners cast it to ChatScreen, and most of them
     * check it for null first.
     */
    public ConversationRef host;
    /** The screen's message input row, its list of the options searched, and the label over that list. */
    public View inputView;
    public LinearLayout optionsView;
    public View searchBar;
    public int displayState = 1;
    /**
     * Whether a footer row follows the last message; getItemCount adds one row for it.
     */
    public boolean footerShown;
    public List<ChatMessage> messages = new ArrayList<>();
    private final Context context;
    private final List<ChatMessageAdapter> binders = new ArrayList<>();
    private final HistoryLoadingAdapter historyAdapter;
    private final NewConversationFooterAdapter footerAdapter;

    public ChatPresenter(Context context, ConversationRef host) {
        this.context = context;
        this.host = host;
        // The order of adding is what getItemViewType relies on: AdminTextAdapter is type 0,
        // AdminSuggestionsAdapter 1, UserTextAdapter 2, UserCsatResponseAdapter 3,
        // SelectableOptionsAdapter 4 and AdminTextMessageAdapter 5. Inserting a binder anywhere
        // but the end shifts every later type.
        binders.add(new AdminTextAdapter(context));
        binders.add(new AdminSuggestionsAdapter(context));
        binders.add(new UserTextAdapter(context));
        binders.add(new UserCsatResponseAdapter(context));
        binders.add(new SelectableOptionsAdapter(context));
        binders.add(new app.chat.ui.AdminTextMessageAdapter(context));
        // Every binder reports its row's clicks back to this presenter.
        for (ChatMessageAdapter binder : binders) {
            binder.listener = this;
        }
        historyAdapter = new HistoryLoadingAdapter(context);
        historyAdapter.listener = this;
        footerAdapter = new NewConversationFooterAdapter(context);
        footerAdapter.listener = this;
    }

    public void setMessages(List<ChatMessage> messages) {
        // Keeps its own copy of the list, so later changes to the caller's list do not show until
        // the next call.
        this.messages = new ArrayList<>(messages);
        notifyDataSetChanged();
    }

    @Override
    public void update() {
        notifyDataSetChanged();
    }

    /** Draws every row again as it is now. */
    public void flush() {
        notifyDataSetChanged();
    }

    /** The history row's state: 1 none, 2 loading older messages, 3 their load failed. */
    public void setProgressState(int state) {
        displayState = state;
        notifyDataSetChanged();
    }

    private int historyRows() {
        // The history row takes position 0 only while displayState is not 1.
        return displayState == 1 ? 0 : 1;
    }

    public ChatMessage getMessage(int position) {
        // Turns a list position into an index of messages: with the history row shown, position 1
        // is messages[0].
        return messages.get(position - historyRows());
    }

    @Override
    public int getItemCount() {
        // With the history row shown, three messages and the footer, this gives 1 + 3 + 1 = 5
        // rows.
        return historyRows() + messages.size() + (footerShown ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < historyRows()) {
            return HISTORY;
        }
        // In that example, position 4 gives 4 - 1 = 3, which is not below messages.size() of 3, so
        // the row is the footer.
        if (position - historyRows() >= messages.size()) {
            return FOOTER;
        }
        ChatMessage message = getMessage(position);
        // Date and title rows are tested first, since they are ChatMessages that no binder draws.
        if (message instanceof app.chat.model.ConversationInfoMessage) {
            return DATE;
        }
        if (message instanceof AdminMessage) {
            // An admin message without FAQ suggestions uses the plain admin binder; one with
            // suggestions uses the suggestions binder.
            return ((AdminMessage) message).suggestions.isEmpty() ? 0 : 1;
        }
        // CsatMessage extends TextMessageDM, so this test must stay before the TextMessageDM one,
        // or ratings would be drawn as plain player text.
        if (message instanceof CsatMessage) {
            return 3;
        }
        if (message instanceof TextMessageDM) {
            return 2;
        }
        if (message instanceof SelectableOptionsMessage) {
            return 4;
        }
        if (message instanceof app.chat.model.ConfirmationRejectedMessageDM) {
            return 5;
        }
        // A message of any other kind has no binder and fails here rather than drawing a wrong
        // row.
        throw new IllegalStateException("no row for " + message.getClass().getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == HISTORY) {
            return historyAdapter.new HistoryLoadingViewHolder(inflater.inflate(R.layout.hs__history_loading_view_layout, parent, false));
        }
        if (viewType == DATE) {
            // Date rows need no layout file: a centred, full-width TextView is built here and
            // filled by onBindViewHolder.
            TextView date = new TextView(parent.getContext());
            date.setId(R.id.hs__date_row_text);
            date.setGravity(android.view.Gravity.CENTER);
            date.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(date) {
            };
        }
        if (viewType == FOOTER) {
            NewConversationFooterAdapter.NewConversationFooterViewHolder holder = footerAdapter.new NewConversationFooterViewHolder(
                    inflater.inflate(R.layout.hs__new_conversation_footer, parent, false));
            // The holder itself handles both the new-conversation button and the rating view.
            holder.newConversationButton.setOnClickListener(holder);
            holder.csatView.listener = holder;
            return holder;
        }
        // Message types 0 to 5 are binder indices.
        return binders.get(viewType).createViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position, so binding follows the current messages
        // and displayState.
        int viewType = getItemViewType(position);
        if (viewType == HISTORY) {
            HistoryLoadingAdapter.HistoryLoadingViewHolder row = (HistoryLoadingAdapter.HistoryLoadingViewHolder) holder;
            // Only one of the loading view (state 2) and the error view (state 3) shows; with
            // state 1 this row is not in the list at all.
            row.loadingStateView.setVisibility(displayState == 2 ? View.VISIBLE : View.GONE);
            row.errorStateView.setVisibility(displayState == 3 ? View.VISIBLE : View.GONE);
        } else if (viewType == DATE) {
            ChatMessage row = getMessage(position);
            // A title row shows its title, then a line break, then its day text; a plain date row
            // shows only the day.
            String title = row instanceof app.chat.model.TitledDateMessage ? ((app.chat.model.TitledDateMessage) row).title + "\n" : "";
            ((TextView) holder.itemView).setText(title + row.body);
        } else if (viewType == FOOTER) {
            NewConversationFooterAdapter.NewConversationFooterViewHolder row = (NewConversationFooterAdapter.NewConversationFooterViewHolder) holder;
            ChatScreen screen = (ChatScreen) host;
            // The rating part shows only while the controller waits for a rating; with no host it
            // stays hidden.
            boolean rate = screen != null && screen.controller.csatPending;
            row.csatView.setVisibility(rate ? View.VISIBLE : View.GONE);
            row.itemView.findViewById(R.id.hs__csat_prompt).setVisibility(rate ? View.VISIBLE : View.GONE);
            row.csatView.ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
                // Only a user's change to at least one star sends a rating, so setting or clearing
                // the bar from code sends nothing.
                if (fromUser && rating >= 1) {
                    screen.controller.sendCsat(rating);
                }
            });
        } else {
            binders.get(viewType).bindView(holder, getMessage(position));
        }
    }

    public void addMessageMenu(ContextMenu menu, String text) {
        // Without a host the menu gets no copy item.
        if (host != null) {
            menu.add(0, ChatScreen.copyMenuId, 0, android.R.string.copy)
                    .setOnMenuItemClickListener(new CopyTextMenuListener((ChatScreen) host, text));
        }
    }

    @Override
    public void onContextMenu(ContextMenu menu, String text) {
        addMessageMenu(menu, text);
    }

    /**
     * A failed send of the row at position is tried again.
     */
    public void retryMessage(int position) {
        // NO_POSITION is skipped, e.g. a click on a row whose position is no longer known;
        // getMessage then maps the position to a message past the history row.
        if (host != null && position != RecyclerView.NO_POSITION) {
            ((ChatScreen) host).controller.retryMessage(getMessage(position));
        }
    }

    @Override
    public void onRetryClicked(int position) {
        retryMessage(position);
    }

    @Override
    public void onLinkClicked(String link, ChatMessage message) {
        if (host != null) {
            ((ChatScreen) host).openLink(link);
        }
    }

    @Override
    public void onLinkDismissed() {
    }

    /**
     * Lists the options an option search found, the typed words in bold; a picked one is the player's answer.
     * Null closes the list.
     */
    public void showOptions(List<ListItem> items) {
        // Rows from an earlier search are removed first, so each call replaces the whole list.
        optionsView.removeAllViews();
        optionsView.setVisibility(items == null ? View.GONE : View.VISIBLE);
        if (items == null) {
            return;
        }
        ChatScreen screen = (ChatScreen) host;
        for (ListItem item : items) {
            SpannableString text = new SpannableString(item.item.text);
            for (Dimensions span : item.sizes) {
                // Each span's width is the match's start and its height the match's length: width
                // 2 and height 3 bold characters 2 to 4.
                text.setSpan(new StyleSpan(Typeface.BOLD), span.width, span.width + span.height, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            TextView row = new TextView(context);
            row.setText(text);
            row.setPadding(24, 16, 24, 16);
            // The picked item is answered against the options message of the controller's current
            // search.
            row.setOnClickListener(v -> screen.controller.onOptionSelected(screen.controller.search.optionsMessage, item.item, false));
            optionsView.addView(row);
        }
    }
}
