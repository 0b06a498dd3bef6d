/*
 * Resolves a font name to an asset path through the native getFontPath, loads the Typeface or
 * takes it from the shared TypefaceCache map, and then applies it to the keyboard dialog's edit
 * text on the UI thread.
 */
package com.sellerex.titan;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Map;

public final class FontLoadRunnable implements Runnable
{
    public final KeyboardDialog dialog;
    public final String fontName;

    public final void run()
    {
        final String font = VirtualKeyboardHandler.getFontPath(fontName);
        // A null or blank path ends the run with no font applied.
        if(font != null && font.trim().length() > 0)
        {
            Context context = dialog.app;
            Map typefaces = TypefaceCache.typefaceMap;
            Typeface typeface;
            // Each path is read from assets once and stored, so later runs with the same path
            // reuse the cached Typeface.
            if(typefaces.containsKey(font))
            {
                typeface = (Typeface) typefaces.get(font);
            }
            else
            {
                typeface = Typeface.createFromAsset(context.getAssets(), font);
                typefaces.put(font, typeface);
            }

            final Typeface tFont = typeface;
            if(tFont != null)
            {
                // The edit text is changed only through runOnUiThread, because this runnable is
                // queued by runOnView rather than run on the UI thread directly.
                dialog.app.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        dialog.editText.setTypeface(tFont);
                    }
                });
            }
        }
    }

    public FontLoadRunnable(KeyboardDialog dialog, String fontName)
    {
        this.dialog = dialog;
        this.fontName = fontName;
    }
}
