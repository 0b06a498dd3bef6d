/*
 * Launches the app named by the "uri" query parameter through AppUtil and returns null, giving the
 * web page no result.
 */
package com.teltarix.web.protocol;

import android.net.Uri;
import android.webkit.WebView;

import com.teltarix.util.AppUtil;

public class ExecuteUriHandler extends WebAppProtocolHandler {

    public ExecuteUriHandler() {
        super("executeUri");
    }

    @Override
    public String handleInternal(WebView view, Uri uri) {
        String appUri = uri.getQueryParameter("uri");

        AppUtil.launchApp(view.getContext(), appUri);
        return null;
    }
}
