/*
 * Replaces the message input's text with each text event's value and moves the cursor to the end,
 * so typing continues after the new text.
 */
package app.chat.presenter;

import app.observable.Observer;
import app.observable.TextEvent;

public final class TextSetObserver implements Observer {
    public final ChatScreen owner;

    public TextSetObserver(ChatScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object event) {
        TextEvent ev = (TextEvent) event;
        ChatInputController inputController = owner.inputController;
        String text = ev.text;
        inputController.messageInput.setText(text);
        inputController.messageInput.setSelection(inputController.messageInput.getText().length());
    }
}
