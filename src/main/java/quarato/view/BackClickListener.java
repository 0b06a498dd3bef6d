/*
 * Click handler that asks the sheet's host, cast to ChatScreen, to send the current query; a host
 * of any other type makes the click throw ClassCastException.
 */
package quarato.view;

import android.view.View;

import app.chat.presenter.ChatScreen;

public final class BackClickListener implements View.OnClickListener {
    public final QuaraToBottomSheet owner;

    public BackClickListener(QuaraToBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ((ChatScreen) owner.host).sendQuaraToQuery();
    }


}
