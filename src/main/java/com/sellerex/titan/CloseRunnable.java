package com.sellerex.titan;

import android.view.ViewGroup;

/** TitanWebView.close on the UI thread: ends a custom view, destroys the web view and takes its layouts off the window. */
public final class CloseRunnable implements Runnable {
    public final TitanWebView webView;

    public CloseRunnable(TitanWebView webView) {
        this.webView = webView;
    }

    public void run() {
        if (TitanWebView.customViewClient == webView.chromeClient) {
            TitanWebView.hideCustomView();
        }
        if (webView.webView != null) {
            webView.rootLayout.removeView(webView.webView);
            webView.webView.destroy();
            webView.webView = null;
        }
        removeFromParent(webView.rootLayout);
        removeFromParent(webView.customViewContainer);
    }

    private static void removeFromParent(ViewGroup layout) {
        if (layout != null && layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
    }
}
