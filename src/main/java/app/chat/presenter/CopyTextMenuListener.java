/*
 * Menu callback that copies one fixed message text to the system clipboard as plain text and
 * confirms with a short toast.
 */
package app.chat.presenter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.MenuItem;
import android.widget.Toast;

import com.helpshift.R;

public final class CopyTextMenuListener implements MenuItem.OnMenuItemClickListener {
    public final ChatScreen owner;
    public final String text;

    public CopyTextMenuListener(ChatScreen owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        ChatScreen screen = owner;
        String text = this.text;
        int id = ChatScreen.copyMenuId;

        // The clipboard service is fetched by its string name "clipboard"; requireContext throws
        // if the screen is not attached to a context.
        ClipboardManager clipboard = (ClipboardManager) screen.requireContext().getSystemService("clipboard");
        // "Copy Text" is the clip's label; only the text field carries the copied content.
        ClipData clip = ClipData.newPlainText("Copy Text", text);
        clipboard.setPrimaryClip(clip);
        Toast
                .makeText(
                        screen.requireContext(),
                        screen.getString(R.string.hs__copied_to_clipboard),
                        Toast.LENGTH_SHORT
                ).show();
        // Returning true marks the menu click as handled.
        return true;
    }
}
