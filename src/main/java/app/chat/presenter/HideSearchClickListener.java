/*
 * Leaves search mode on click: hides the search UI, returns focus and the soft keyboard to the
 * message input, and tells the chat controller that search is closed.
 */
package app.chat.presenter;

import android.view.View;

import app.ui.keyboard.KeyboardUtils;

public final class HideSearchClickListener implements View.OnClickListener {
    public final ChatScreen owner;

    public HideSearchClickListener(ChatScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.inputController.hideSearch();
        owner.inputController.messageInput.requestFocus();
        ChatInputController inputController = owner.inputController;
        KeyboardUtils.showKeyboard(inputController.context, inputController.messageInput);
        owner.chatController.setSearchOpen(false);
    }
}
