/*
 * Stand-in for com.android.billingclient.api.ConsumeResponseListener of Google Play Billing 1.x,
 * which Maven Central does not serve.
 */
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(@BillingClient.BillingResponse int responseCode, String purchaseToken);
}
