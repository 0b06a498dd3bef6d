/*
 * Builds a GestureDetector around gestureHost's SwipeGestureListener and installs it as the touch
 * listener of webView's inner web view, so touches on that view feed swipe detection.
 */
package com.sellerex.titan;

import android.view.GestureDetector;

public final class GestureListenerSetup implements Runnable
{
    public final TitanWebView webView;
    public final TitanWebView gestureHost;

    public void run()
    {
        GestureDetector mGestureDetector = new GestureDetector(GameApp.getInstance(), gestureHost.new SwipeGestureListener());
        webView.webView.setOnTouchListener(new GestureTouchListener(mGestureDetector));
    }

    public GestureListenerSetup(TitanWebView webView, TitanWebView gestureHost)
    {
        this.webView = webView;
        this.gestureHost = gestureHost;
    }
}
