package com.sellerex.titan;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;

/**
 * The text-input overlay that VirtualKeyboardHandler shows over the game: a field and a confirm button at the
 * bottom of a transparent, full-width dialog. Its filters and IME options are static so that they apply to
 * the next dialog too; text set before any dialog exists waits in pendingText. Its layout listener measures
 * the soft keyboard and tells the engine when its size changes.
 */
public class KeyboardDialog extends Dialog {
    public static KeyboardDialog instance;
    public static InputFilter[] inputFilters = new InputFilter[0];
    public static String pendingText;
    public static int imeOptions = EditorInfo.IME_ACTION_DONE;
    /** Last measured keyboard width and height in pixels. */
    public static float keyboardWidth;
    public static float keyboardHeight;

    public final GameApp app;
    public final KeyboardDismissLayout rootLayout;
    public final KeyboardEditText editText;
    public final Button okButton;
    public final int textWidth;
    public Typeface typeface = Typeface.DEFAULT;

    public KeyboardDialog(GameApp app) {
        super(app);
        this.app = app;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootLayout = new KeyboardDismissLayout(app);
        editText = new KeyboardEditText(app);
        editText.setId(View.generateViewId());
        editText.setSingleLine(true);
        editText.setFilters(inputFilters);
        editText.setImeOptions(imeOptions);
        editText.setOnEditorActionListener((view, actionId, event) -> {
            VirtualKeyboardHandler.inputOkPressed();
            return true;
        });
        okButton = new Button(app);
        okButton.setId(View.generateViewId());
        okButton.setOnClickListener(view -> VirtualKeyboardHandler.inputOkPressed());
        rootLayout.addView(editText);
        rootLayout.addView(okButton);
        setContentView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        textWidth = app.getResources().getDisplayMetrics().widthPixels - dpToPx(64);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        if (pendingText != null) {
            editText.isUpdatingText = true;
            editText.setText(pendingText);
            editText.isUpdatingText = false;
            pendingText = null;
        }
        instance = this;
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this::measureKeyboard);
        setOnDismissListener(dialog -> {
            if (instance == this) {
                instance = null;
            }
        });
    }

    /** The keyboard covers what the app's window no longer shows at the bottom of the screen. */
    private void measureKeyboard() {
        Rect visible = new Rect();
        app.getWindow().getDecorView().getWindowVisibleDisplayFrame(visible);
        int screenHeight = app.getWindow().getDecorView().getRootView().getHeight();
        float height = Math.max(0, screenHeight - visible.bottom);
        float width = height > 0 ? visible.width() : 0;
        if (height != keyboardHeight || width != keyboardWidth) {
            keyboardWidth = width;
            keyboardHeight = height;
            VirtualKeyboardHandler.keyboardSizeChanged(width, height);
        }
    }

    /** The keyboard's width (0) or height (any other value) in pixels. */
    public static float getKeyboardSize(int value) {
        return value == 0 ? keyboardWidth : keyboardHeight;
    }

    public static void setImeOptions(int options) {
        imeOptions = options;
        if (instance != null) {
            instance.editText.setImeOptions(options);
        }
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The overlay keeps the game's full-screen flags, so showing it does not bring the system bars back. */
    public void updateUIFlags() {
        getWindow().getDecorView().setSystemUiVisibility(app.getWindow().getDecorView().getSystemUiVisibility());
    }
}
