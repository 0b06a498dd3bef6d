/*
 * Links native code to an on-screen text input dialog: native methods report keyboard events
 * outward, while static methods set up, fill, show and hide a KeyboardDialog on the UI thread.
 * State is shared through static fields here and in KeyboardDialog, such as the current dialog,
 * keyboardVisible, the last show arguments and pending text. showKeyboard builds or reuses the
 * dialog, styles it either as a visible field or as a one-pixel hidden one, and then requests the
 * soft keyboard; hideKeyboard hands the work to HideKeyboardRunnable.
 */
package com.sellerex.titan;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sellerex.id.R;

import java.io.UnsupportedEncodingException;

public class VirtualKeyboardHandler {

    /**
     * Set true once the dialog has asked for the soft keyboard and false on hide; it is written
     * both from the calling thread and from the UI thread.
     */
    public static boolean keyboardVisible = false;
    /**
     * inputVisible and initialText keep the last showKeyboard arguments, so the no-argument
     * overload can repeat them.
     */
    public static boolean inputVisible = false;
    public static String initialText = null;
    /**
     * The current dialog, or null; HideKeyboardRunnable clears it after dismissing.
     */
    public static KeyboardDialog dialog;
    public static final NonAsciiFilter nonAsciiFilter = new NonAsciiFilter();

    public static native void keyboardSizeChanged(float keyboardX, float keyboardY);
    public static native String getFontPath(String font);
    public static native void inputKeyboardDismissed();
    public static native void inputOkPressed();
    public static native void inputTextChanged(String text);
    public static native void inputSelectionChanged(int selStart, int selEnd);

    /**
     * Rejects a whole edit if any inserted character has a code of 128 or more: returning an empty
     * string drops the input, while null accepts it unchanged, so inserting "aé" adds nothing.
     */
    private static class NonAsciiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            for(int i = start; i < end; ++i)
                if((int)source.charAt(i) >= 128)
                    return "";
            return null;
        }
    }

    /**
     * Marks the keyboard hidden at once and queues the real hide on the UI thread;
     * HideKeyboardRunnable(false, true) does not call inputKeyboardDismissed. If no app instance
     * exists, only the flag is cleared.
     */
    public static void hideKeyboard()
    {
        final GameApp app = GameApp.getInstance();
        if(app != null)
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(dialog != null)
                    {
                        new HideKeyboardRunnable(false, true).run();
                        keyboardVisible = false;
                    }
                }
            });

        keyboardVisible = false;
    }

    public static void setMaxTextLength(final int maxLength, final int asciiOnlyFlag)
    {
        final boolean asciiOnly = asciiOnlyFlag != 0;
        // The array gets one slot for a length limit when maxLength is not negative and one for
        // NonAsciiFilter when asciiOnlyFlag is zero: (20, 0) gives both filters, while (-1, 1)
        // gives an empty array and removes every filter.
        final InputFilter[] filters = new InputFilter[(maxLength >= 0 ? 1 : 0) + (asciiOnly ? 0 : 1)];

        int i = 0;

        if(maxLength >= 0)
        {
            filters[i] = new InputFilter.LengthFilter(maxLength);
            ++i;
        }

        // The two imeOptions values differ only in the top bit, 0x80000000, which is added
        // together with the NonAsciiFilter.
        int imeOptions = EditorInfo.IME_ACTION_DONE | 0x12000000;
        if(!asciiOnly)
        {
            filters[i] = nonAsciiFilter;
            imeOptions = EditorInfo.IME_ACTION_DONE | 0x92000000;
        }

        // Filters are stored on KeyboardDialog for dialogs made later and are also applied at once
        // to the current edit text, if there is one.
        KeyboardDialog.inputFilters = filters;
        KeyboardDialog current = KeyboardDialog.instance;
        if (current != null)
        {
            TextView editText = current.editText;
            if (editText != null)
                editText.setFilters(filters);
        }
        KeyboardDialog.setImeOptions(imeOptions);
    }

    /**
     * Decodes the native bytes as UTF-8; with no dialog instance the text is kept in pendingText,
     * otherwise SetTextRunnable applies it on the UI thread and checks the instance again there.
     */
    public static void setText(final byte[] bytes)
    {
        String value;
        try {
            value = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            GameApp.debuggerException(e);
            return;
        }

        if (KeyboardDialog.instance == null)
        {
            KeyboardDialog.pendingText = value;
        }
        else if (GameApp.getInstance() != null)
        {
            GameApp.getInstance().runOnUiThread(new SetTextRunnable(value));
        }

    }

    public static float getKeyboardSize(final int value)
    {
        return KeyboardDialog.getKeyboardSize(value);
    }

    /**
     * Repeats the last visibility mode and text passed to showKeyboard.
     */
    public static void showKeyboard()
    {
        showKeyboard(inputVisible, initialText);
    }

    public static void updateUIFlags()
    {
        if(dialog != null)
            dialog.updateUIFlags();
    }

    public static void showKeyboard(final boolean visible, final String text) {

        final GameApp app = GameApp.getInstance();
        // The arguments are stored before posting, so a later no-argument call reuses them.
        inputVisible = visible;
        initialText = text;

        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A new dialog is built when none exists or the old one is no longer showing, and
                // a dialog that is still showing is reused.
                if(dialog == null || !dialog.isShowing())
                {
                    dialog = new KeyboardDialog(app);
                }
                else if(dialog.isShowing())
                {
                    // keep showing dialog, do nothing
                }

                dialog.updateUIFlags();

                if(visible)
                {
                    int editTextStyle = R.drawable.edit_text_style;
                    dialog.editText.setBackgroundResource(editTextStyle);
                    dialog.editText.setTextAppearance(dialog.app, R.style.largeEdittextText);
                    dialog.editText.setWidth(dialog.textWidth);
                    dialog.editText.setTypeface(dialog.typeface);
                    int horizontalPadding = KeyboardDialog.dpToPx(8);
                    int verticalPadding = KeyboardDialog.dpToPx(6);
                    dialog.editText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

                    // The text argument is also handed to FontLoadRunnable as a font name, and a
                    // blank value skips font loading.
                    if(text != null && text.trim().length() > 0)
                        dialog.app.runOnView(new FontLoadRunnable(dialog, text));

                    int buttonPadding = KeyboardDialog.dpToPx(14);
                    dialog.okButton.setBackgroundResource(editTextStyle);
                    dialog.okButton.setText("\u2714");
                    dialog.okButton.setPadding(buttonPadding, 0, buttonPadding, 0);

                    // confirm button at the bottom end, text field filling the space before it
                    int buttonMargin = KeyboardDialog.dpToPx(2);
                    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    buttonParams.setMargins(buttonMargin, 0, 0, 0);
                    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                    // START_OF uses the button's id, so the field stretches up to the button's
                    // start edge while the button sits at the bottom end.
                    textParams.addRule(RelativeLayout.START_OF, dialog.okButton.getId());
                    dialog.okButton.setLayoutParams(buttonParams);
                    // The button takes the edit text's current height, which is 0 if the edit text
                    // has not been laid out yet.
                    dialog.okButton.setHeight(dialog.editText.getHeight());
                    dialog.editText.setLayoutParams(textParams);
                }
                else
                {
                    // Hidden mode strips the backgrounds and shrinks the field and button to one
                    // pixel with invisible text, so the dialog still takes keyboard input without
                    // showing a field.
                    dialog.okButton.setBackgroundDrawable(null);
                    dialog.okButton.setText("");
                    dialog.okButton.setHeight(1);
                    dialog.editText.setBackgroundDrawable(null);
                    dialog.editText.setTextAppearance(dialog.app, R.style.invisibleText);
                    dialog.editText.setWidth(1);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    dialog.editText.setLayoutParams(params);
                }

                // setSoftInputMode replaces the whole mode, so ADJUST_RESIZE applies while show
                // lays out the window and STATE_VISIBLE overrides it afterwards.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                dialog.show();
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                dialog.editText.requestFocus();

                // try a regular request first, then a forced one, then toggling
                InputMethodManager imm = (InputMethodManager) dialog.app.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Each fallback runs only when the request before it returns false, meaning the
                // input method did not accept it.
                if(!imm.showSoftInput(dialog.rootLayout, 0) && !imm.showSoftInput(dialog.editText, InputMethodManager.SHOW_FORCED))
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);

                // Set true after the requests whether or not any of them succeeded.
                keyboardVisible = true;
            }
        });
    }
}
