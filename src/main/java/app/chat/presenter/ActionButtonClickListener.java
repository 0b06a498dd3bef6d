/*
 * Forwards a click on the action button to the owning chat screen's controller, which performs the
 * action.
 */
package app.chat.presenter;

import android.view.View;

public final class ActionButtonClickListener implements View.OnClickListener {
    public final ChatScreen owner;

    public ActionButtonClickListener(ChatScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.chatController.performAction();
    }

}
