/*
 * A RelativeLayout that catches the back key before the input method handles it and hides an open
 * keyboard dialog.
 */
package com.sellerex.titan;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

public final class KeyboardDismissLayout extends RelativeLayout
{
    public KeyboardDismissLayout(Context context)
    {
        super(context);
    }

    public boolean dispatchKeyEventPreIme(KeyEvent event)
    {
        // Only the key release acts, so one back press hides once; HideKeyboardRunnable(true,
        // false) also notifies native code.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
        {

            if(VirtualKeyboardHandler.dialog != null)
                GameApp.getInstance().runOnUiThread(new HideKeyboardRunnable(true, false));
            // The flag is cleared even with no dialog, and the event still passes on to default
            // handling.
            VirtualKeyboardHandler.keyboardVisible = false;

            return super.dispatchKeyEventPreIme(event);
        }

        return super.dispatchKeyEventPreIme(event);
    }
}
