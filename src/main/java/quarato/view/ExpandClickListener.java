/*
 * Click handler that only sets the bottom sheet behavior to STATE_EXPANDED; unlike
 * CollapseClickListener, it does not call showExpandedView first.
 */
package quarato.view;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class ExpandClickListener implements View.OnClickListener {
    public final QuaraToBottomSheet owner;

    public ExpandClickListener(QuaraToBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
