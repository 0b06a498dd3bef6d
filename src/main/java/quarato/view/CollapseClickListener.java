/*
 * Click handler that switches the sheet to its expanded view and then sets the bottom sheet
 * behavior to STATE_EXPANDED.
 */
package quarato.view;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class CollapseClickListener implements View.OnClickListener {
    public final QuaraToBottomSheet owner;

    public CollapseClickListener(QuaraToBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        QuaraToBottomSheet sheet = owner;
        // showExpandedView returns early when its checks show the views already swapped, so a
        // repeated click mainly reissues the state change.
        sheet.showExpandedView();
        sheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
