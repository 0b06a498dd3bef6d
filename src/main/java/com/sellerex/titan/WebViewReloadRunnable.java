/*
 * Replaces the owner's web view with a new one: the old view is removed from the root layout and
 * destroyed, then a new one is created, given the saved layout params, pointed at the stored url
 * and set to the given visibility.
 */
package com.sellerex.titan;

public final class WebViewReloadRunnable implements Runnable
{
    public final TitanWebView.TitanWebViewClient client;
    public final int visibility;

    public final void run()
    {
        TitanWebView.TitanWebViewClient client = this.client;
        int visibility = this.visibility;

        String url = client.owner.url;
        client.owner.rootLayout.removeView(client.owner.webView);
        client.owner.webView.destroy();
        // The field is cleared before createWebView, and the lines after it use owner.webView, so
        // createWebView has to assign it.
        client.owner.webView = null;
        client.owner.createWebView();

        // Saved params come from WebViewLayoutUpdater; with none saved, the new view keeps its
        // default layout.
        if(client.owner.layoutParams != null)
            client.owner.webView.setLayoutParams(client.owner.layoutParams);

        if(client.owner.url != null)
            client.owner.webView.loadUrl(client.owner.url);

        client.owner.webView.setVisibility(visibility);
    }

    public WebViewReloadRunnable(TitanWebView.TitanWebViewClient client, int visibility)
    {
        this.client = client;
        this.visibility = visibility;
    }
}
