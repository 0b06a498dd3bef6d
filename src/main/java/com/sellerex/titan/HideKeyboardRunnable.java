/*
 * Hides the soft keyboard for the dialog held by VirtualKeyboardHandler, reapplies the system UI
 * flags, dismisses the dialog and clears the shared dialog reference.
 */
package com.sellerex.titan;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class HideKeyboardRunnable implements Runnable
{
    public final boolean notifyNative;
    public final boolean fromBackKey;

    public final void run()
    {
        KeyboardDialog dialog = VirtualKeyboardHandler.dialog;
        if(dialog != null)
        {
            InputMethodManager imm = (InputMethodManager) dialog.app.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null)
            {
                View editText = dialog.editText;
                if(editText != null)
                {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    dialog.editText.clearFocus();
                    // The native dismissal callback fires only when asked for and not from the
                    // back key: (true, false) calls it, while (false, true) does not.
                    if(notifyNative && !fromBackKey)
                        VirtualKeyboardHandler.inputKeyboardDismissed();
                    dialog.app.setSystemUiVisibility();
                    // System UI flags are applied now and again after a 2000 ms delay.
                    dialog.app.setSystemUiVisibilityDelayed(2000L);
                    dialog.dismiss();
                }
            }

            // The reference is cleared even when the input manager or the edit text was missing,
            // so later calls see no dialog.
            VirtualKeyboardHandler.dialog = null;
        }
    }

    public HideKeyboardRunnable(boolean notifyNative, boolean fromBackKey)
    {
        this.notifyNative = notifyNative;
        this.fromBackKey = fromBackKey;
    }
}
