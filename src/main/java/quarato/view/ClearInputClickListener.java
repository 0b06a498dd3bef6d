/*
 * Click handler for clearing the search field. When the sheet's selection is a
 * QuaraToListResponse, it first resets the state through the ChatScreen host; in every case it
 * then empties the search input.
 */
package quarato.view;

import android.view.View;

import app.chat.presenter.ChatScreen;

import quarato.QuaraToListResponse;

public final class ClearInputClickListener implements View.OnClickListener {
    public final QuaraToBottomSheet owner;

    public ClearInputClickListener(QuaraToBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        QuaraToBottomSheet sheet = owner;
        if (sheet.selection instanceof QuaraToListResponse) {
            ((ChatScreen) sheet.host).resetQuaraTo();
        }
        // Runs even when selection is null, because instanceof is false for null.
        owner.searchInput.setText("");
    }
}
