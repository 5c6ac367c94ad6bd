/*
 * Stand-in for com.android.billingclient.api.PurchaseHistoryResponseListener of Google Play
 * Billing 1.x, which Maven Central does not serve.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchaseHistoryResponseListener {
    void onPurchaseHistoryResponse(@BillingClient.BillingResponse int responseCode, List<Purchase> purchasesList);
}
