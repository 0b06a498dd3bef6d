package com.sellerex.titan;

/** TitanWebView.eval on the UI thread: runs the script in the page. */
public final class EvalRunnable implements Runnable {
    public final TitanWebView webView;
    public final String js;

    public EvalRunnable(TitanWebView webView, String js) {
        this.webView = webView;
        this.js = js;
    }

    public void run() {
        if (webView.webView != null) {
            webView.webView.evaluateJavascript(js, null);
        }
    }
}
