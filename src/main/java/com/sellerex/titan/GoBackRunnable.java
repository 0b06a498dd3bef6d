package com.sellerex.titan;

/** TitanWebView.goBack on the UI thread: one step back in the page history, when there is one. */
public final class GoBackRunnable implements Runnable {
    public final TitanWebView webView;

    public GoBackRunnable(TitanWebView webView) {
        this.webView = webView;
    }

    public void run() {
        if (webView.webView != null && webView.webView.canGoBack()) {
            webView.webView.goBack();
        }
    }
}
