package com.sellerex.titan;

public final class BillingResponseListener implements com.android.billingclient.api.c_2
{
    public final PurchaseManagerGoogle manager;

    /**
     * responseReceived is set before lastResult is stored and handleResponse runs.
     */
    public final void a(com.android.billingclient.api.e_2 billingResponse)
    {
        int responseCode = billingResponse.a;
        PurchaseManagerGoogle manager = this.manager;
        manager.responseReceived = true;
        manager.lastResult = billingResponse;
        manager.handleResponse();
    }

    public BillingResponseListener(PurchaseManagerGoogle manager)
    {
        this.manager = manager;
    }
}
