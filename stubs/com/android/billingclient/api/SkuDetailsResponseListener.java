/*
 * Stand-in for com.android.billingclient.api.SkuDetailsResponseListener of Google Play Billing 1.x,
 * which Maven Central does not serve.
 */
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(@BillingClient.BillingResponse int responseCode, List<SkuDetails> skuDetailsList);
}
