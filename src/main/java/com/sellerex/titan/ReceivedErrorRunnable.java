/*
 * Holds an error string captured by a TitanWebViewClient and, when run, passes it to the client
 * owner's onReceivedError.
 */
package com.sellerex.titan;

public final class ReceivedErrorRunnable implements Runnable
{
    public final TitanWebView.TitanWebViewClient client;
    public final String error;

    public ReceivedErrorRunnable(TitanWebView.TitanWebViewClient client, String error)
    {
        this.client = client;
        this.error = error;
    }

    public final void run()
    {
        TitanWebView.TitanWebViewClient client = this.client;
        String error = this.error;
        client.owner.onReceivedError(error);
    }
}
