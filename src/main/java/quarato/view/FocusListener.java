/*
 * Ties the sheet to the search field's focus: gaining focus sets the bottom sheet to
 * STATE_EXPANDED, and losing it hides the soft keyboard through the sheet's hideKeyboard.
 */
package quarato.view;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class FocusListener implements View.OnFocusChangeListener {
    public final QuaraToBottomSheet owner;

    public FocusListener(QuaraToBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        } else {
            owner.hideKeyboard();
        }
    }
}
