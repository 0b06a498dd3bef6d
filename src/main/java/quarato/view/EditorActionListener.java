/*
 * Handles keyboard action keys in the search field. The send action forwards the query through the
 * ChatScreen host. The search action passes the current text to onQuaraToTextChanged and then
 * hides the keyboard.
 */
package quarato.view;

import android.text.Editable;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import app.chat.presenter.ChatScreen;

public final class EditorActionListener implements TextView.OnEditorActionListener {
    public final QuaraToBottomSheet owner;

    public EditorActionListener(QuaraToBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Any other action id is ignored.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            ((ChatScreen) owner.host).sendQuaraToQuery();
        } else if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            BottomSheetHost host = owner.host;
            Editable query = owner.searchInput.getText();
            ((ChatScreen) host).onQuaraToTextChanged(query);
            owner.hideKeyboard();
        }
        // Returning false leaves the event unconsumed in every branch, so the default editor
        // action handling still runs.
        return false;
    }
}
