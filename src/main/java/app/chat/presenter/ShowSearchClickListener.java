/*
 * Switches the input area into search mode on click: the search field appears and takes focus, the
 * search icon, header and title are hidden, the back button is shown, the send button is disabled
 * and the soft keyboard opens on the search field.
 */
package app.chat.presenter;

import android.view.View;

import app.ui.keyboard.KeyboardUtils;

public final class ShowSearchClickListener implements View.OnClickListener {
    public final ChatInputController host;

    public ShowSearchClickListener(ChatInputController host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        host.searchInput.setVisibility(View.VISIBLE);

        host.searchIcon.setVisibility(View.GONE);

        host.headerView.setVisibility(View.GONE);

        host.searchInput.requestFocus();

        host.sendButtonController.setEnabled(false);

        host.headerTitle.setVisibility(View.GONE);

        host.backButton.setVisibility(View.VISIBLE);

        ChatInputController inputController = host;
        KeyboardUtils.showKeyboard(inputController.context, inputController.searchInput);

        host.sendButtonController.setEnabled(false);
    }

}
