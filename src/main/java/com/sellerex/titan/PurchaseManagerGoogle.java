package com.sellerex.titan;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

/**
 * The game's connection to Play Billing. connect() starts the billing client; its answer comes back through
 * BillingResponseListener, which stores it and calls handleResponse, which tells the engine the response
 * code. Nothing is bought or unlocked here: the engine only learns whether billing is there.
 */
public class PurchaseManagerGoogle {
    public final BillingClient billingClient;
    public boolean responseReceived;
    public BillingResult lastResult;

    public static native void billingResponse(int responseCode);

    public PurchaseManagerGoogle(GameApp app) {
        billingClient = BillingClient.newBuilder(app).setListener(new BillingNoOpListener()).enablePendingPurchases().build();
    }

    public void connect() {
        responseReceived = false;
        billingClient.startConnection(new BillingResponseListener(this));
    }

    public void handleResponse() {
        billingResponse(lastResult.getResponseCode());
    }
}
