/*
 * Relays the billing client's setup result to a PurchaseManagerGoogle by marking a response as
 * received, storing the result and asking the manager to handle it; service disconnects are
 * ignored.
 */
package com.sellerex.titan;

public final class BillingResponseListener implements com.android.billingclient.api.BillingClientStateListener
{
    public final PurchaseManagerGoogle manager;

    public final void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResponse)
    {
        int responseCode = billingResponse.getResponseCode();
        PurchaseManagerGoogle manager = this.manager;
        // The flag and the result are written before handleResponse runs, so the manager sees this
        // result when it handles it.
        manager.responseReceived = true;
        manager.lastResult = billingResponse;
        manager.handleResponse();
    }

    public final void onBillingServiceDisconnected()
    {
    }

    public BillingResponseListener(PurchaseManagerGoogle manager)
    {
        this.manager = manager;
    }
}
