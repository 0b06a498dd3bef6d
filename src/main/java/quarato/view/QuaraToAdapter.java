/*
 * Feeds a RecyclerView with the bottom sheet's intent items and turns clicks on them into view
 * model actions. Each item's type, mapped through SendState.ordinal, picks one of three row
 * layouts. Every holder extends LeafIntentViewHolder, whose bind sets the label and installs a
 * click handler. That handler casts the listener to QuaraToBottomSheet and its host to ChatScreen
 * to reach the smart intent view model, then opens a root intent, sends a leaf intent, or sends a
 * search intent with its search text. replaceItems swaps the whole list in place and refreshes
 * every row.
 */
package quarato.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.presenter.ChatScreen;

import com.helpshift.R;
import com.helpshift.util.e0_2;
import com.helpshift.util.s_2;

import enums.SendState;

import quarato.QuaraToModelEntry;

import logging.Log2;

import quarato.LeafIntentItem;
import quarato.RootIntentItem;
import quarato.SearchIntentItem;
import quarato.QuaraToItem;

import app.storage.SupportComponent;

import viewmodel.ConversationalRenderer;
import viewmodel.SmartIntentViewModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Supports three view types: root intents, leaf intents and search intents
 * </p>
 */
public final class QuaraToAdapter extends RecyclerView.Adapter {

    /**
     * Backing list used by the adapter; replaceItems clears and refills it, so it must be a
     * mutable list.
     */
    public List<QuaraToItem> items;

    /**
     * Passed to every bind; its only use is the cast to QuaraToBottomSheet in the click handler.
     */
    public ItemSelectListener listener;

    public QuaraToAdapter(List<QuaraToItem> items, ItemSelectListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final int getItemViewType(int position) {
        QuaraToItem item = items.get(position);
        // The returned int must be 0, 1 or 2 to match onCreateViewHolder; any other value makes
        // creation throw.
        return SendState.ordinal(item.getType());
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Declared as the base type because all three holders extend LeafIntentViewHolder.
        LeafIntentViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 inflates the root row, which adds a next icon; 1 inflates the plain leaf row; and
        // 2 inflates the search row, which has a title.
        if (viewType == 0) {
            viewHolder = new QuaraToViewHolder(inflater.inflate(R.layout.hs__list_item_smart_intent, parent, false));
        } else if (viewType == 1) {
            viewHolder = new LeafIntentViewHolder(inflater.inflate(R.layout.hs__list_item_leaf_intent, parent, false));
        } else if (viewType == 2) {
            viewHolder = new SearchIntentViewHolder(inflater.inflate(R.layout.hs__list_item_search_intent, parent, false));
        } else {
            // An unmapped type fails at once instead of returning a holder that bind would not
            // match.
            throw new IllegalStateException("Unknown smart intent type : " + viewType);
        }
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast below holds for every holder this adapter creates, and the virtual bind then
        // runs the subclass override.
        QuaraToItem pickerItem = items.get(position);
        ((LeafIntentViewHolder) holder).bind(pickerItem, listener);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    public final class QuaraToViewHolder extends LeafIntentViewHolder {

        public ImageView nextIcon;

        public QuaraToViewHolder(View itemView) {
            super(itemView);
            nextIcon = (ImageView) itemView.findViewById(R.id.hs__smart_intent_next_icon_view);
        }

        @Override
        public final void bind(final QuaraToItem item, final ItemSelectListener listener) {
            // super.bind runs first, so the label and click handler are in place before the icon
            // is adjusted and the description is replaced.
            super.bind(item, listener);
            e0_2.e(nextIcon.getContext(), nextIcon.getDrawable(), android.R.attr.textColorPrimary);
            if (s_2.b(itemView)) {
                // A 180-degree rotation around the Y axis mirrors the next icon horizontally.
                nextIcon.setRotationY(180.0f);
            }
            // This overwrites the description the base bind set from the label, formatting the
            // label into a voice-over string resource.
            String contentDescription = itemView.getContext().getString(R.string.hs__si_root_intent_list_item_voice_over, item.label);
            itemView.setContentDescription(contentDescription);
        }

    }

    public final void replaceItems(List<QuaraToItem> data) {
        // The held list is cleared and refilled rather than replaced; showOptions passes a fresh
        // copy, which matters because if data were this same list, clear would empty it before
        // addAll.
        items.clear();
        items.addAll(data);
        // notifyDataSetChanged rebinds every row, since no finer-grained change is reported.
        notifyDataSetChanged();
    }

    public class LeafIntentViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public LeafIntentViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.hs__smart_intent_text_View);
        }

        public void bind(final QuaraToItem item, final ItemSelectListener listener) {
            textView.setText(item.label);
            // A new click listener replaces the earlier one on each bind, so a recycled row acts
            // on the item now bound to it.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The listener must be a QuaraToBottomSheet.
                    QuaraToBottomSheet sheet = (QuaraToBottomSheet) listener;
                    // Only the three item subclasses trigger an action; any other item only gets
                    // the layout animation set below.
                    if (item instanceof RootIntentItem) {
                        BottomSheetHost host = sheet.host;
                        RootIntentItem rootItem = (RootIntentItem) item;
                        SmartIntentViewModel presenter = ((ChatScreen) host).viewModel.quaraToViewModel;
                        Log2.debug("Helpshift_SmartVM", "On user selected a root intent : " + rootItem.label, null, null);
                        // The root intent is opened before the analytics map is built; its model
                        // is then looked up by the same id to fill the iids field.
                        presenter.openRootIntent(rootItem.id);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("acid", presenter.conversation.conversationId);
                        map.put("leaf", Boolean.FALSE);
                        QuaraToModelEntry quaraToModel = presenter.findIntentModel(rootItem.id);
                        // When no model matches the id, the event is tracked without iids.
                        if (quaraToModel != null) {
                            // The single intent id is wrapped in a one-element list and turned
                            // into JSON text by the platform's jsonifier.
                            map.put("iids", ((SupportComponent)presenter.platform).jsonifier.jsonifyList(Collections.singletonList(quaraToModel.intentId)));
                        }
                        presenter.domain.analytics.track(28, map);
                    } else if (item instanceof LeafIntentItem) {
                        BottomSheetHost host = sheet.host;
                        LeafIntentItem leafItem = (LeafIntentItem) item;
                        SmartIntentViewModel presenter = ((ChatScreen) host).viewModel.quaraToViewModel;
                        Log2.debug("Helpshift_SmartVM", "On user selected a leaf intent : " + leafItem.label, null, null);
                        ((ConversationalRenderer) presenter.renderer).onIntentSelected();
                        presenter.clearState();
                        presenter.sendIntent(leafItem.id, null, null);
                    } else if (item instanceof SearchIntentItem) {
                        BottomSheetHost host = sheet.host;
                        SearchIntentItem searchItem = (SearchIntentItem) item;
                        SmartIntentViewModel presenter = ((ChatScreen) host).viewModel.quaraToViewModel;
                        ((ConversationalRenderer) presenter.renderer).onIntentSelected();
                        presenter.clearState();
                        // The map comes from the view model; clr is set to false and the event is
                        // tracked before the intent is sent.
                        Map<String, Object> map = presenter.getAnalyticsData();
                        map.put("clr", Boolean.FALSE);
                        presenter.domain.analytics.track(30, map);
                        // Unlike a leaf, a search item sends its search text and search data along
                        // with its id.
                        presenter.sendIntent(searchItem.id, searchItem.searchText, searchItem.searchData);
                    }
                    // Set after every click, so the list's next layout animation is the select
                    // one; resetListener sets resetAnimation instead.
                    sheet.recyclerView.setLayoutAnimation(sheet.selectAnimation);
                }
            });
            // Subclasses may overwrite this description after calling super.bind, as the root and
            // search holders do.
            itemView.setContentDescription(item.label);
        }
    }

    public final class SearchIntentViewHolder extends LeafIntentViewHolder {

        public TextView titleView;

        public SearchIntentViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.hs__smart_intent_title_text_View);
        }

        @Override
        public final void bind(final QuaraToItem item, final ItemSelectListener listener) {
            super.bind(item, listener);
            // The cast holds only for search items, which map to view type 2; a different item
            // type bound to this holder would throw ClassCastException.
            SearchIntentItem searchIntent = (SearchIntentItem) item;
            titleView.setText(searchIntent.title);
            // Title and label are joined with one space; for example, title Billing and label
            // Refund give Billing Refund.
            String contentDescription = searchIntent.title + " " + searchIntent.label;
            itemView.setContentDescription(contentDescription);
        }
    }

    /**
     * Declares no methods. bind casts any implementation to QuaraToBottomSheet.
     */
    public interface ItemSelectListener {

    }
}
