package com.teltarix.web.protocol;

import android.net.Uri;
import android.webkit.WebView;

/**
 * One command of the platform's web pages, sent as a URI whose host is the command's name
 * (e.g. copyToClipboard?text=...). handleInternal answers with a JSON result for the page, or null for none.
 */
public abstract class WebAppProtocolHandler {
    public final String protocol;

    protected WebAppProtocolHandler(String protocol) {
        this.protocol = protocol;
    }

    public abstract String handleInternal(WebView view, Uri uri);
}
