/*
 * Acts when a web view animation ends: if built with hideOnEnd, it hides the web view and its
 * parent, then queues HideNativeRunnable so hideNative runs on the TitanWebView.
 */
package com.sellerex.titan;

import android.view.View;
import android.view.animation.Animation;

public final class WebViewAnimationListener implements Animation.AnimationListener
{
    public final TitanWebView webView;
    public final boolean hideOnEnd;

    public void onAnimationEnd(Animation animation)
    {
        if(hideOnEnd)
        {
            // The view and its container are both set to GONE, so neither takes layout space; with
            // hideOnEnd false, nothing happens.
            webView.webView.setVisibility(View.GONE);
            ((View) webView.webView.getParent()).setVisibility(View.GONE);
            GameApp.getInstance().runOnView(new HideNativeRunnable(this));
        }
    }

    public void onAnimationStart(Animation animation)
    {

    }
    public void onAnimationRepeat(Animation animation)
    {

    }

    public WebViewAnimationListener(TitanWebView webView, boolean hideOnEnd)
    {
        this.webView = webView;
        this.hideOnEnd = hideOnEnd;
    }
}
