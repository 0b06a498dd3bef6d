/*
 * Holds the views, animations and selection of the smart intent bottom sheet, and switches it
 * between a collapsed bar and an expanded list. showOptions fills the sheet from a root response
 * and forces the behavior to collapsed. showExpandedView and hideExpandedView swap which of the
 * two views is shown, each returning early when its checks pass. hideBottomSheetContainer clears
 * the selection and hides the surrounding fragment container. No view field is assigned in this
 * class, so each must be set before these methods run; the host is always cast to ChatScreen.
 */
package quarato.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.chat.presenter.ChatScreen;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.helpshift.R;
import com.helpshift.support.conversations.smartintent.SmartIntentBottomSheetBehavior;
import com.helpshift.util.e0_2;
import com.helpshift.util.k_2;
import com.helpshift.util.s_2;

import app.ui.keyboard.KeyboardUtils;

import logging.Log2;

import renderers.SmartIntentRenderer;

import quarato.QuaraToResponse;
import quarato.QuaraToRootResponse;

import app.device.DeviceUtils;

import support.ContainerAnimation;
import support.SupportFragment;

import java.util.ArrayList;

/**
 * <p>
 * Manages all the state and views of the bottom sheet
 * </p>
 */
public final class QuaraToBottomSheet implements SmartIntentRenderer, QuaraToAdapter.ItemSelectListener {

    public Context context;
    /**
     * Read only by showOptions, which writes its inverse to the behavior's Q field.
     */
    public boolean keyboardPending;

    // Animation
    public LayoutAnimationController selectAnimation;
    public LayoutAnimationController resetAnimation;
    /**
     * Started on rootView by hideBottomSheetContainer when animated is true; if it or rootView is
     * null, no fade runs.
     */
    public Animation fadeAnimation;

    // Host
    public BottomSheetHost host;

    public View backgroundView;
    public View rootView;

    public View collapsedView;
    public TextView collapsedTitle;
    public ImageView expandIcon;
    public ImageView collapsedIcon;
    public ImageView expandArrow;

    public View bottomSheetView;
    public View expandedView;
    public View headerView;
    public TextView titleText;
    public RecyclerView recyclerView;
    public ImageButton actionButton;

    public TextView subtitleText;
    public EditText searchInput;
    public ImageButton sendButton;
    public ImageView clearIcon;

    public TextView noResultText;

    // Data model
    public QuaraToAdapter adapter;
    /**
     * Current response shown in the sheet; null means no selection, which hasSelection reports and
     * hideBottomSheetContainer sets.
     */
    public QuaraToResponse selection;

    public QuaraToBottomSheet(Context context, BottomSheetHost host, boolean keyboardPending) {
        this.context = context;
        this.host = host;
        this.keyboardPending = keyboardPending;
    }

    public final void showOptions(QuaraToRootResponse message) {
        // hideKeyboard tolerates a null searchInput, but the other views used below must already
        // be set.
        hideKeyboard();
        collapsedView.setVisibility(View.GONE);
        // faded in, which also ends a fade-out that hideExpandedView left running (it would hide the sheet when done)
        k_2.a(bottomSheetView);

        titleText.setText(message.title);
        k_2.b(headerView);
        collapsedTitle.setText(message.title);

        recyclerView.setVisibility(View.VISIBLE);
        // Passing a copy keeps message.items apart from the adapter's own list, which replaceItems
        // clears and refills on every call.
        adapter.replaceItems(new ArrayList<>(message.items));

        searchInput.setHint(message.inputHint);

        SmartIntentBottomSheetBehavior bottomSheetBehavior = getBehavior();
        int currentSheetState = bottomSheetBehavior.getState();
        // The state is written only when it differs, and either way the method leaves the sheet
        // collapsed.
        if (currentSheetState != BottomSheetBehavior.STATE_COLLAPSED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        e0_2.e(context, expandIcon.getDrawable(), android.R.attr.textColorPrimary);
        if (keyboardPending) {
            // Q always ends up as the inverse of keyboardPending.
            bottomSheetBehavior.Q = false;
        } else {
            bottomSheetBehavior.Q = true;
        }
        // The voice-over text formats the message title into the expand-header string resource.
        String expand_voice_over = context.getResources().getString(R.string.hs__picker_options_expand_header_voice_over, message.title);
        bottomSheetView.setContentDescription(expand_voice_over);
    }

    public final void hideExpandedView() {
        // The early return skips the k_2 calls when both s_2 checks pass; onSlide calls this on
        // every slide event at offsets up to 0.3, so the check stops those calls from repeating.
        if (s_2.c(bottomSheetView) && s_2.a(collapsedView)) {
            return;
        }
        k_2.b(bottomSheetView);
        k_2.a(collapsedView);
    }

    public final void disableSendButton() {
        sendButton.setEnabled(false);
        // The disabled alpha is read from a theme attribute; the drawable is then tinted with the
        // flag set to false.
        int alpha = DeviceUtils.getAttrInt(context, R.attr.hs__reply_button_disabled_alpha);
        sendButton.setImageAlpha(alpha);
        DeviceUtils.tintReplyButton(context, sendButton.getDrawable(), false);
    }

    public final void hideBottomSheetContainer(boolean animated) {
        // The selection is cleared first, even when the container is already gone, so hasSelection
        // returns false after every call.
        selection = null;
        if (animated) {
            if (rootView != null && fadeAnimation != null) {
                rootView.startAnimation(fadeAnimation);
            }
        }
        SupportFragment supportFragment = ((ChatScreen) host).supportFragment;
        // Only a visible container is emptied, hidden and animated, so a second call does nothing
        // beyond clearing the selection.
        if (supportFragment.bottomSheetContainer.getVisibility() != View.GONE) {
            Log2.debug("Helpshift_SupportFrag", "hideBottomSheetViewContainer called", null, null);
            supportFragment.bottomSheetContainer.removeAllViews();
            supportFragment.bottomSheetContainer.setVisibility(View.GONE);
            Animation anim = new ContainerAnimation(supportFragment, supportFragment.contentLayout, 0);
            // The container animation runs on contentLayout for 300 ms.
            anim.setDuration(300);
            supportFragment.contentLayout.startAnimation(anim);
        }
    }

    public final void showExpandedView() {
        // This guard mirrors hideExpandedView's with the two checks swapped; the extra k_2.c call
        // passes 0.0f for expandArrow, while onSlide passes -90 or 90.
        if (s_2.a(bottomSheetView) && s_2.c(collapsedView)) {
            return;
        }
        k_2.a(bottomSheetView);
        k_2.b(collapsedView);
        k_2.c(expandArrow, 0.0f);
    }

    public final void hideKeyboard() {
        if (searchInput != null) {
            KeyboardUtils.hideKeyboard(context, searchInput);
        }
    }

    public final SmartIntentBottomSheetBehavior getBehavior() {
        // BottomSheetBehavior.from reads the behavior from rootView's layout params, and the cast
        // needs it to be a SmartIntentBottomSheetBehavior, so rootView must be set before any
        // caller runs.
        return (SmartIntentBottomSheetBehavior) BottomSheetBehavior.from(this.rootView);
    }

    public final boolean hasSelection() {
        return selection != null;
    }

    public View.OnClickListener resetListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // resetAnimation is set before the reset, so the list's next layout animation is the
            // reset one rather than the select one.
            recyclerView.setLayoutAnimation(resetAnimation);
            ((ChatScreen) host).resetQuaraTo();
        }
    };

    public View.OnClickListener collapseListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // The collapsed view is shown before the behavior is collapsed, the reverse of the
            // expand steps in CollapseClickListener.
            hideExpandedView();
            getBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    };

}
