/*
 * Sets the opacity of a TitanWebView's inner view to the stored alpha; a run while that view is
 * null changes nothing.
 */
package com.sellerex.titan;

/** TitanWebView.setAlpha on the UI thread. */
public final class SetAlphaRunnable implements Runnable {
    public final TitanWebView webView;
    public final float alpha;

    public SetAlphaRunnable(TitanWebView webView, float alpha) {
        this.webView = webView;
        this.alpha = alpha;
    }

    public void run() {
        if (webView.webView != null) {
            webView.webView.setAlpha(alpha);
        }
    }
}
