/*
 * Renders a selectable-options message: an optional header, the options laid out in end-aligned
 * rows that wrap to fit the screen, and an optional skip pill. bindMessage clears and rebuilds the
 * options container on each bind. All option views share one OptionClickListener, and the skip
 * view gets its own with isSkip set. A click fades and collapses the whole message view and, once
 * that animation ends, passes the chosen option to the conversation presenter.
 */
package app.chat.ui;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import animations.ViewCollapseAnimation;

import com.helpshift.R;
import com.helpshift.util.e0_2;

import conversation.ConversationScreen;
import conversation.MessageClickHandler;
import app.device.DeviceUtils;
import app.chat.model.ChatMessage;
import app.chat.model.SelectableOptionsMessage;
import options.OptionsPayload;
import options.SelectableOptionsData.SelectableOption;
import app.bind.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws and updates selectable options views.
 */
public final class SelectableOptionsAdapter extends ChatMessageAdapter {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.hs__msg_user_selectable_options_container, parent, false);
        OptionsHolder holder = new OptionsHolder(view);
        // RecyclerView will not put this holder in its recycled pool or reuse it for another item.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public final void bindMessage(RecyclerView.ViewHolder h, ChatMessage message) {
        OptionsHolder holder = (OptionsHolder) h;
        SelectableOptionsMessage msg = (SelectableOptionsMessage) message;

        // Rows from an earlier bind are removed first; otherwise the rebuilt rows would be
        // appended after the old ones.
        holder.optionsContainer.removeAllViews();

        if (!StringUtils.isEmpty(msg.payload.header)) {
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(msg.payload.header);
        } else {
            holder.header.setVisibility(View.GONE);
        }

        // One listener serves every option; the clicked option is read back from the view's tag,
        // so isSkip is false here.
        View.OnClickListener layoutClick = new OptionClickListener(holder, listener, msg, false);
        addSelectableOptionsInHorizontalFlow(holder, msg, layoutClick);

        OptionsPayload data = msg.payload;
        if (data.hideSkip || StringUtils.isEmpty(data.skipText)) {
            holder.skipView.setVisibility(View.GONE);
        } else {
            // The four paddings are read before setBubbleBackground and written back after it, so
            // the skip pill keeps its layout padding whatever the background call does.
            int paddingLeft = holder.skipView.getPaddingLeft();
            int paddingTop = holder.skipView.getPaddingTop();
            int paddingRight = holder.skipView.getPaddingRight();
            int paddingBottom = holder.skipView.getPaddingBottom();
            setBubbleBackground(holder.skipView, R.drawable.hs__pill_small, R.attr.hs__selectableOptionColor);
            holder.skipView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            holder.skipView.setText(msg.payload.skipText);
            holder.skipView.setVisibility(View.VISIBLE);

            OptionClickListener skipListener = new OptionClickListener(holder, listener, msg, true);
            holder.skipView.setOnClickListener(skipListener);
        }
    }

    private void addSelectableOptionsInHorizontalFlow(OptionsHolder holder, SelectableOptionsMessage message,
                                                      View.OnClickListener layoutClick) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Options may take 60 percent of the screen width on tablets and 80 percent elsewhere.
        double screenWidthToOptionsContainerRatio = DeviceUtils.isTablet(context) ? 0.6000000000000001 : 0.8;
        final int horizontalPadding = (int) context.getResources().getDimension(R.dimen.activity_horizontal_margin_medium);

        int resId = R.layout.hs__msg_user_selectable_option;
        int txtResId = R.id.selectable_option_text;
        int drawable = R.drawable.hs__pill;
        int attr = R.attr.hs__selectableOptionColor;

        List<SelectableOption> options = message.payload.options;
        List<LinearLayout> rows = new ArrayList<>();
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        double screenWidth = displayMetrics.widthPixels;
        // Each part is truncated to int before subtracting. For example, a 1080 px phone with a 16
        // px margin at density 2 gives 864 - 32 = 832.
        int maxRowWidth = (int) (screenWidth * screenWidthToOptionsContainerRatio)
                - (int) (horizontalPadding * displayMetrics.density);

        // Fill rows left to right; start a new row once the current one grows wider than maxRowWidth.
        int size = options.size();
        int index = 0;
        // Each outer pass builds one row, and the inner loop adds options until one overflows or
        // the list ends. With maxRowWidth 800 and option widths 300, 400 and 200, row one measures
        // 300, then 700, then 900. The third option is removed and index stays at 2, so row two
        // starts with it; there 200 fits and, being the last option, closes the row. An empty list
        // builds no rows.
        while (index < size) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            row.setGravity(Gravity.END);
            do {
                View optionView = inflater.inflate(resId, null, false);
                TextView optionText = optionView.findViewById(txtResId);
                int paddingLeft = optionText.getPaddingLeft();
                int paddingTop = optionText.getPaddingTop();
                int paddingRight = optionText.getPaddingRight();
                int paddingBottom = optionText.getPaddingBottom();
                // Paddings are saved before the e0_2.f call and restored after it, so each option
                // keeps the padding from its layout.
                e0_2.f(context, optionText, drawable, attr);
                optionText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                optionText.setMaxWidth(maxRowWidth);
                SelectableOption option = options.get(index);
                // The tag carries the option to OptionClickListener, which reads it back from the
                // clicked view.
                optionText.setTag(option);
                optionText.setText(option.text);
                optionText.setOnClickListener(layoutClick);
                row.addView(optionView);
                // measure(0, 0) passes UNSPECIFIED specs, so the row reports the combined natural
                // width of its children.
                row.measure(0, 0);
                if (row.getMeasuredWidth() > maxRowWidth) {
                    // A lone option that overflows stays in its row and index moves past it, so it
                    // is not retried forever. Otherwise the overflowing option is removed and
                    // index stays on it, so the next row begins with that option.
                    if (row.getChildCount() == 1) {
                        index++;
                    } else {
                        row.removeView(optionView);
                    }
                    rows.add(row);
                    break;
                }
                // A row that never overflows is added only when it holds the list's last option.
                if (index == size - 1) {
                    rows.add(row);
                }
                index++;
            } while (index < size);
        }

        for (LinearLayout layout : rows) {
            holder.optionsContainer.addView(layout);
        }
    }

    public final class OptionClickListener implements View.OnClickListener {
        public final OptionsHolder holder;
        public final ChatActionListener baseHolder;
        public final SelectableOptionsMessage message;
        public final boolean isSkip;

        public OptionClickListener(OptionsHolder holder, ChatActionListener baseHolder,
                                   SelectableOptionsMessage message, boolean isSkip) {
            this.holder = holder;
            this.baseHolder = baseHolder;
            this.message = message;
            this.isSkip = isSkip;
        }

        @Override
        public void onClick(final View optionView) {
            final TextView optionText = (TextView) optionView;
            // Both animations last 250 ms and keep their end state, so the view stays faded and
            // collapsed until onAnimationEnd hides it.
            Animation collapseAnimation = new ViewCollapseAnimation(holder.messageView);
            collapseAnimation.setDuration(250);
            collapseAnimation.setFillAfter(true);

            Animation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(250);
            alphaAnimation.setFillAfter(true);

            // Passing true makes the set share one interpolator across the fade and the collapse.
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(alphaAnimation);
            set.addAnimation(collapseAnimation);
            set.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    holder.messageView.setVisibility(View.GONE);
                    // baseHolder is the listener captured when the bind ran. A null listener or a
                    // null actionHandler drops the selection without notice, and the casts require
                    // MessageClickHandler and ConversationScreen.
                    if (baseHolder != null) {
                        SelectableOption option = (SelectableOption) optionText.getTag();
                        MessageActionHandler actionHandler = ((MessageClickHandler) baseHolder).actionHandler;
                        if (actionHandler != null) {
                            ((ConversationScreen) actionHandler).presenter.onOptionSelected(message, option, isSkip);
                        }
                    }
                }
            });

            holder.messageView.startAnimation(set);
        }
    }

    public final class OptionsHolder extends RecyclerView.ViewHolder {
        public final TextView header;
        public final LinearLayout optionsContainer;
        public final TextView skipView;
        public final LinearLayout messageView;

        public OptionsHolder(View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.options_message_view);
            optionsContainer = itemView.findViewById(R.id.selectable_options_container);
            header = itemView.findViewById(R.id.options_header);
            skipView = itemView.findViewById(R.id.selectable_option_skip);
        }
    }

    public SelectableOptionsAdapter(Context ctx) {
        super(ctx);
    }
}
