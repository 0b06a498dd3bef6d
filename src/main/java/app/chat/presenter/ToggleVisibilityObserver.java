/*
 * Shows or hides the bottom sheet's send button from visibility events, but only while the sheet
 * has a selection; otherwise events are ignored.
 */
package app.chat.presenter;

import android.view.View;

import app.observable.Observer;
import app.observable.VisibilityEvent;
import quarato.view.QuaraToBottomSheet;

public final class ToggleVisibilityObserver implements Observer {
    public final ChatScreen owner;

    public ToggleVisibilityObserver(ChatScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object event) {
        VisibilityEvent ev = (VisibilityEvent) event;
        ChatInputController inputController = owner.inputController;
        boolean visible = ev.visible;

        QuaraToBottomSheet sheet = (QuaraToBottomSheet) inputController.quaraToSheet;
        if (sheet.hasSelection()) {
            int v = visible ? View.VISIBLE : View.GONE;
            // Only when showing, the helper is called with the button's context, its drawable and
            // the primary text colour attribute before visibility changes; hiding skips that call.
            if (v == View.VISIBLE) {
                com.helpshift.util.e0_2.e(
                        sheet.sendButton.getContext(),
                        sheet.sendButton.getDrawable(),
                        android.R.attr.textColorPrimary
                );
            }
            sheet.sendButton.setVisibility(v);
        }
    }
}
