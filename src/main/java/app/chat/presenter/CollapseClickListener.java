/*
 * Collapses the input controller's bottom sheet and then submits the current search, so one click
 * both closes the sheet and runs the query.
 */
package app.chat.presenter;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class CollapseClickListener implements View.OnClickListener {
    public final ChatInputController host;

    public CollapseClickListener(ChatInputController host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        host.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        host.submitSearch();
    }
}
