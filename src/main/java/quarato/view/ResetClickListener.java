/*
 * Click handler that switches the sheet to its expanded view and then sets the behavior to
 * STATE_EXPANDED, the same two steps as CollapseClickListener.
 */
package quarato.view;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class ResetClickListener implements View.OnClickListener {
    public final QuaraToBottomSheet owner;

    public ResetClickListener(QuaraToBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        QuaraToBottomSheet sheet = owner;
        sheet.showExpandedView();
        sheet.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
