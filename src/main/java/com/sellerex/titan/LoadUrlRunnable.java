package com.sellerex.titan;

/** TitanWebView.loadURL on the UI thread; the URL is kept for a rebuild after a renderer crash. */
public final class LoadUrlRunnable implements Runnable {
    public final TitanWebView webView;
    public final String url;

    public LoadUrlRunnable(TitanWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    public void run() {
        webView.url = url;
        if (webView.webView != null) {
            webView.webView.loadUrl(url);
        }
    }
}
