package com.sellerex.titan;

public final class WebViewReloadRunnable implements Runnable
{
    public final TitanWebView.TitanWebViewClient client;
    public final int visibility;

    /**
     * Replaces the web view with a fresh one, then restores its layout, URL and visibility.
     */
    public final void run()
    {
        TitanWebView.TitanWebViewClient client = this.client;
        int visibility = this.visibility;

        String url = client.titanWebView.url;
        // Detached before destroy, and the field is nulled before createWebView sets the new view.
        client.titanWebView.rootLayout.removeView(client.titanWebView.webView);
        client.titanWebView.webView.destroy();
        client.titanWebView.webView = null;
        client.titanWebView.createWebView();

        if(client.titanWebView.layoutParams != null)
            client.titanWebView.rootLayout.setLayoutParams(client.titanWebView.layoutParams);

        // With no stored URL, the new view stays empty.
        if(client.titanWebView.url != null)
            client.titanWebView.webView.loadUrl(client.titanWebView.url);

        client.titanWebView.webView.setVisibility(visibility);
    }

    public WebViewReloadRunnable(TitanWebView.TitanWebViewClient client, int visibility)
    {
        this.client = client;
        this.visibility = visibility;
    }
}
