/*
 * Submits the search when the keyboard's search action fires and reports it handled; any other
 * editor action returns false so default handling continues.
 */
package app.chat.presenter;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final ChatInputController host;

    public SearchEditorActionListener(ChatInputController host) {
        this.host = host;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            host.submitSearch();
            return true;

        }
        return false;
    }
}
