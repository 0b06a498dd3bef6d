/*
 * Implements the billing client's purchase-update callback with an empty body, so every purchase
 * update delivered here is ignored.
 */
package com.sellerex.titan;

public final class BillingNoOpListener implements com.android.billingclient.api.PurchasesUpdatedListener
{
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, java.util.List<com.android.billingclient.api.Purchase> purchases)
    {
    }
}
