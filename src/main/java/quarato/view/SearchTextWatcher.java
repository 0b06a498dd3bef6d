/*
 * Forwards every change of the search text to the ChatScreen host's onQuaraToTextChanged, passing
 * the full current text; null text is skipped, and the other watcher callbacks come from
 * EmptyTextWatcher.
 */
package quarato.view;

import app.chat.presenter.ChatScreen;
import app.chat.presenter.EmptyTextWatcher;

public final class SearchTextWatcher extends EmptyTextWatcher {
    public final QuaraToBottomSheet owner;

    public SearchTextWatcher(QuaraToBottomSheet owner) {
        this.owner = owner;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null) {
            ((ChatScreen) owner.host).onQuaraToTextChanged(s);
        }
    }
}
