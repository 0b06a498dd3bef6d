/*
 * Base text watcher that makes the before and after callbacks final no-ops, so subclasses
 * implement only onTextChanged.
 */
package app.chat.presenter;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class EmptyTextWatcher implements TextWatcher {
    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

}
