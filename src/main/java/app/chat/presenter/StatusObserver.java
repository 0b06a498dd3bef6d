/*
 * Applies status events to the presenter's display state and tells the list which change happened
 * at row 0.
 */
package app.chat.presenter;

import app.observable.Observer;
import app.observable.StateEvent;

public final class StatusObserver implements Observer {
    public final ChatScreen owner;

    public StatusObserver(ChatScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onChanged(Object event) {
        StateEvent st = (StateEvent) event;
        ChatInputController inputController = owner.inputController;
        int state = st.state;
        ChatPresenter presenter = inputController.presenter;
        // A missing presenter or state 0 is ignored, and an unchanged state triggers nothing.
        if (presenter != null && state != 0) {
            int old = presenter.displayState;
            if (old != state) {
                // Leaving state 1 inserts row 0 and entering state 1 removes it, so state 1 has no
                // row at the top; any other switch only rebinds row 0.
                if (old == 1) {
                    presenter.displayState = state;
                    presenter.notifyItemRangeInserted(0, 1);
                } else if (state == 1) {
                    presenter.displayState = state;
                    presenter.notifyItemRangeRemoved(0, 1);
                } else {
                    presenter.displayState = state;
                    presenter.notifyItemChanged(0);
                }
            }
        }
    }
}
