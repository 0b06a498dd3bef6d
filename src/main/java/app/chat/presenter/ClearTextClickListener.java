/*
 * Empties the search field and hides the clear button itself, since no text is left to clear.
 */
package app.chat.presenter;

import android.view.View;

public final class ClearTextClickListener implements View.OnClickListener {
    public final ChatInputController host;

    public ClearTextClickListener(ChatInputController host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        host.searchInput.setText("");
        host.clearButton.setVisibility(View.GONE);
    }
}
