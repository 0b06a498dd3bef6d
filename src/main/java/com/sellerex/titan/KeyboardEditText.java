package com.sellerex.titan;

import android.content.Context;
import android.widget.EditText;

/**
 * The text-input overlay's field. Typed text and selection moves go to the engine; a text set by the engine
 * (SetTextRunnable raises isUpdatingText) is not echoed back.
 */
public class KeyboardEditText extends EditText {
    public boolean isUpdatingText;

    public KeyboardEditText(Context context) {
        super(context);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!isUpdatingText && KeyboardDialog.instance != null) {
            VirtualKeyboardHandler.inputTextChanged(text.toString());
        }
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (!isUpdatingText && KeyboardDialog.instance != null) {
            VirtualKeyboardHandler.inputSelectionChanged(selStart, selEnd);
        }
    }
}
