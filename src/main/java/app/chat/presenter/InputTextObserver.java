/*
 * Mirrors text events from the chat screen into the bottom sheet's search field, but only while
 * that sheet has a selection.
 */
package app.chat.presenter;

import app.bind.StringUtils;
import app.observable.Observer;
import app.observable.TextEvent;
import quarato.view.QuaraToBottomSheet;

public final class InputTextObserver implements Observer {
    public final ChatScreen owner;

    public InputTextObserver(ChatScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object event) {
        TextEvent ev = (TextEvent) event;
        ChatInputController inputController = owner.inputController;
        String text = ev.text;

        QuaraToBottomSheet sheet = (QuaraToBottomSheet) inputController.quaraToSheet;
        // Text equal to what the field already holds is not set again; after a real change the
        // cursor is moved to the end of the new text.
        if (sheet.hasSelection() && !StringUtils.areEqual(text,
                sheet.searchInput.getText().toString())) {
            sheet.searchInput.setText(text);
            sheet.searchInput.setSelection(sheet.searchInput.getText().length());
        }
    }
}
