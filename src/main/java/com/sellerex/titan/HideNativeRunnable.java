package com.sellerex.titan;

/**
 * Calls hideNative via runOnView, after the views have been hidden.
 */
public final class HideNativeRunnable implements Runnable
{
    public final WebViewAnimationListener listener;

    public void run()
    {
        listener.webView.hideNative();
    }

    public HideNativeRunnable(WebViewAnimationListener listener)
    {
        this.listener = listener;
    }
}
