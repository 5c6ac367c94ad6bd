/*
 * Stand-in for com.android.billingclient.api.BillingClientStateListener of Google Play Billing 1.x,
 * which Maven Central does not serve.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(@BillingClient.BillingResponse int responseCode);

    void onBillingServiceDisconnected();
}
