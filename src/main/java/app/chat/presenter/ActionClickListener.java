/*
 * Forwards a click straight to the input controller's performAction, adding no checks or state of
 * its own.
 */
package app.chat.presenter;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {
    public final ChatInputController host;

    public ActionClickListener(ChatInputController host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        host.performAction();
    }
}
