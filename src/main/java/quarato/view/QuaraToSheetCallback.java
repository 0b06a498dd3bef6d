/*
 * Reacts to the sheet's drag and state changes. On expand it notifies the smart intent view model.
 * On collapse it pops the view model's response stack back to a tree response and re-shows it if
 * it is a root response. While the sheet slides, it hides the header past offset 0.1, picks the
 * expanded or collapsed view around 0.3, and recolors the background from the offset.
 */
package quarato.view;

import android.view.View;

import app.chat.presenter.ChatScreen;

import colors.ColorUtil;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.helpshift.util.k_2;
import com.helpshift.util.s_2;

import logging.Log2;

import quarato.QuaraToModelResponse;
import quarato.QuaraToResponse;
import quarato.QuaraToRootResponse;
import quarato.QuaraToTreeResponse;

import viewmodel.ConversationalRenderer;
import viewmodel.SmartIntentViewModel;

public final class QuaraToSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    public final QuaraToBottomSheet sheet;

    public QuaraToSheetCallback(QuaraToBottomSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onStateChanged(View view, int newState) {
        // States other than expanded and collapsed, such as dragging or settling, are ignored.
        switch (newState) {
            case BottomSheetBehavior.STATE_EXPANDED:
                ((ChatScreen) sheet.host).viewModel.quaraToViewModel.onBottomSheetExpanded();
                break;
            case BottomSheetBehavior.STATE_COLLAPSED:
                SmartIntentViewModel presenter = ((ChatScreen) sheet.host).viewModel.quaraToViewModel;
                Log2.debug("Helpshift_SmartVM", "Smart intent bottom sheet state changed to collapsed mode", null, null);
                // After popping back to QuaraToTreeResponse, the top is rendered only when it is a
                // QuaraToRootResponse; any other top is left unrendered here.
                presenter.responseStack.popUntil(QuaraToTreeResponse.class);
                QuaraToResponse selection = presenter.responseStack.peek();
                if (selection instanceof QuaraToRootResponse) {
                    ((ConversationalRenderer) presenter.renderer).showQuaraTo(selection);
                }
                break;
        }
    }

    @Override
    public final void onSlide(View bottomSheetView, float slideOffset) {
        // Past 0.1 the header becomes invisible; this callback never makes it visible again.
        if (slideOffset > 0.1) {
            sheet.headerView.setVisibility(View.INVISIBLE);
        }

        // Above 0.3 the expanded arrangement is chosen, otherwise the collapsed one; for example,
        // 0.5 expands and 0.2 collapses.
        if (slideOffset > 0.3) {
            // For a model response the swap is done inline, so expandArrow gets -90 or 90
            // depending on s_2.b of the collapsed view instead of the 0 that showExpandedView
            // uses.
            if (sheet.selection instanceof QuaraToModelResponse) {
                if (!s_2.a(sheet.bottomSheetView) || !s_2.c(sheet.collapsedView)) {
                    k_2.a(sheet.bottomSheetView);
                    k_2.b(sheet.collapsedView);
                    k_2.c(sheet.expandArrow, s_2.b(sheet.collapsedView) ? -90.0f : 90.0f);
                }
            } else {
                sheet.showExpandedView();
            }
        } else {
            sheet.hideExpandedView();
        }

        // The background color is recomputed from the raw offset on every slide event.
        int color = ColorUtil.getBackgroundColor(slideOffset);
        sheet.backgroundView.setBackgroundColor(color);
    }
}
