/*
 * Replaces all text in the keyboard dialog's edit text with the given string, or stores it in
 * KeyboardDialog.pendingText when no dialog or edit text exists yet.
 */
package com.sellerex.titan;

import android.text.Editable;

public final class SetTextRunnable implements Runnable
{
    public final String text;

    public final void run()
    {
        KeyboardDialog current = KeyboardDialog.instance;
        if (current == null || current.editText == null)
        {
            KeyboardDialog.pendingText = text;
        }
        else
        {
            KeyboardEditText editText = current.editText;
            String text2 = text;

            // The flag is raised only while replace runs, marking this change as made by code
            // rather than by typing.
            editText.isUpdatingText = true;
            Editable editable = editText.getEditableText();
            editable.replace(0, editable.length(), text2);
            editText.isUpdatingText = false;
        }
    }

    public SetTextRunnable(String text)
    {
        this.text = text;
    }
}
