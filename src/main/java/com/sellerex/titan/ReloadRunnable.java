/*
 * Reloads the current page of the wrapped TitanWebView's inner view; a run while that view is null
 * does nothing.
 */
package com.sellerex.titan;

/** TitanWebView.reload on the UI thread. */
public final class ReloadRunnable implements Runnable {
    public final TitanWebView webView;

    public ReloadRunnable(TitanWebView webView) {
        this.webView = webView;
    }

    public void run() {
        if (webView.webView != null) {
            webView.webView.reload();
        }
    }
}
