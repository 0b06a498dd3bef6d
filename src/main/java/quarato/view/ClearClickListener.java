/*
 * Click handler that resets the state through the ChatScreen host and then empties the search
 * field when the current selection's clearInputOnReset is true.
 */
package quarato.view;

import android.view.View;

import app.chat.presenter.ChatScreen;

public final class ClearClickListener implements View.OnClickListener {
    public final QuaraToBottomSheet owner;

    public ClearClickListener(QuaraToBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ((ChatScreen) owner.host).resetQuaraTo();
        // This reads selection, so it expects a selection to be set; hideBottomSheetContainer sets
        // it to null.
        if (owner.selection.clearInputOnReset) {
            owner.searchInput.setText("");
        }
    }
}
