package com.sellerex.titan;

import android.view.animation.AlphaAnimation;

/** TitanWebView.hide on the UI thread: fades the web view out; WebViewAnimationListener hides it and tells the engine. */
public final class HideRunnable implements Runnable {
    public final TitanWebView webView;

    public HideRunnable(TitanWebView webView) {
        this.webView = webView;
    }

    public void run() {
        if (webView.webView == null) {
            return;
        }
        AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setDuration(300);
        fadeOut.setAnimationListener(new WebViewAnimationListener(webView, true));
        webView.webView.startAnimation(fadeOut);
    }
}
