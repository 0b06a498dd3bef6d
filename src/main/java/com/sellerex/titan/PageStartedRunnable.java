/*
 * Holds a url captured by a TitanWebViewClient and, when run, passes it to the client owner's
 * onPageStarted.
 */
package com.sellerex.titan;

public final class PageStartedRunnable implements Runnable
{
    public final TitanWebView.TitanWebViewClient client;
    public final String url;

    public PageStartedRunnable(TitanWebView.TitanWebViewClient client, String url)
    {
        this.client = client;
        this.url = url;
    }

    public final void run()
    {
        TitanWebView.TitanWebViewClient client = this.client;
        String url = this.url;
        client.owner.onPageStarted(url);
    }
}
