/*
 * Caches whether the owner's web view has back history in the owner's backAvailable field, copying
 * canGoBack each time it runs.
 */
package com.sellerex.titan;

public final class CanGoBackRunnable implements Runnable
{
    public final TitanWebView.TitanWebViewClient client;

    public final void run()
    {
        client.owner.backAvailable = client.owner.webView.canGoBack();
    }

    public CanGoBackRunnable(TitanWebView.TitanWebViewClient client)
    {
        this.client = client;
    }
}
