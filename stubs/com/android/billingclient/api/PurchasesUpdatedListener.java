/*
 * Stand-in for com.android.billingclient.api.PurchasesUpdatedListener of Google Play Billing 1.x,
 * which Maven Central does not serve.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(@BillingClient.BillingResponse int responseCode, List<Purchase> purchases);
}
