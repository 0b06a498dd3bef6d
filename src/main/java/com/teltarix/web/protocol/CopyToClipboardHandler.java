package com.teltarix.web.protocol;

import android.net.Uri;
import android.support.v4.media.e_2;
import android.webkit.WebView;

import com.teltarix.core.CoreManager;
import com.teltarix.util.InputUtil;

public class CopyToClipboardHandler extends WebAppProtocolHandler {
    public CopyToClipboardHandler() {
        super("copyToClipboard");
    }

    @Override
    public String handleInternal(final WebView webView, final Uri uri) {
        CoreManager.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String text = uri.getQueryParameter("text");
                e_2.b("copy text: ", text, "CopyToClipboardHandler");

                InputUtil.setClipboardText(webView.getContext(), text, text);
            }
        });
        return null;
    }
}
