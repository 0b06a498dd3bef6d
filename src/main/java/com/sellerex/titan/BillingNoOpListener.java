package com.sellerex.titan;

/**
 * Declares no members of its own.
 */
public final class BillingNoOpListener implements com.android.billingclient.api.g_2
{
}
