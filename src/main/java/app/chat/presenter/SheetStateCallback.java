/*
 * Keeps the input controller's expanded or collapsed mode in step with its bottom sheet. While the
 * sheet is settling, sliding past the halfway point expands and sliding at or below it collapses;
 * final states 4 (collapsed) and 3 (expanded) do the same.
 */
package app.chat.presenter;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class SheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    public final ChatInputController host;

    public SheetStateCallback(ChatInputController host) {
        this.host = host;
    }

    @Override
    public final void onSlide(View bottomSheet, float slideOffset) {
        if ((double) slideOffset > 0.5D) {
            if (host.sheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                ChatInputController.expand(host);
            }
        } else if (host.sheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
            ChatInputController.collapse(host);
        }
    }

    @Override
    public final void onStateChanged(View bottomSheet, int newState) {
        if (4 == newState) {
            ChatInputController.collapse(host);
        } else if (3 == newState) {
            ChatInputController.expand(host);
        }
    }
}
