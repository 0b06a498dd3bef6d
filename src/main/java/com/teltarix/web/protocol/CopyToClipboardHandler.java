/*
 * Copies the "text" query parameter of a web-app protocol URI to the system clipboard, on the UI
 * thread of the activity held by CoreManager.
 */
package com.teltarix.web.protocol;

import android.net.Uri;
import android.webkit.WebView;

import com.teltarix.Logger;
import com.teltarix.core.CoreManager;
import com.teltarix.util.InputUtil;

public class CopyToClipboardHandler extends WebAppProtocolHandler {
    public CopyToClipboardHandler() {
        super("copyToClipboard");
    }

    @Override
    public String handleInternal(final WebView webView, final Uri uri) {
        // The copy is posted to the UI thread, so handleInternal returns null before the copy has
        // run.
        CoreManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String text = uri.getQueryParameter("text");
                Logger.d("CopyToClipboardHandler", "copy text: " + text);

                InputUtil.setClipboardText(webView.getContext(), text, text);
            }
        });
        return null;
    }
}
