/*
 * Stand-in for com.android.billingclient.api.BillingClient of Google Play Billing 1.x, which Maven
 * Central does not serve. Only the members this project calls. There is no Play Store here: the
 * connection comes up, every purchase ends unpaid (USER_CANCELED) and nothing is owned, unless a
 * test's own call to setTestPurchase has put a paid purchase in place.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    /** Response codes, with the values of the real library. */
    public @interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /** Product types. */
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** As in the real library, a client without a purchases listener is refused. */
        public BillingClient build() {
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(listener);
        }
    }

    /** Paid purchases by SKU, with their details; only tests put any here. */
    private static final Map<String, Purchase> TEST_PURCHASES = new LinkedHashMap<>();
    private static final Map<String, SkuDetails> TEST_SKU_DETAILS = new LinkedHashMap<>();

    /**
     * Makes the next purchase of the details' SKU end paid with this purchase, and lets the queries
     * report both until it is consumed. For tests only: the program never calls it.
     */
    public static synchronized void setTestPurchase(Purchase purchase, SkuDetails details) {
        TEST_PURCHASES.put(purchase.getSku(), purchase);
        TEST_SKU_DETAILS.put(details.getSku(), details);
    }

    /** Forgets every purchase a test has set. */
    public static synchronized void clearTestPurchases() {
        TEST_PURCHASES.clear();
        TEST_SKU_DETAILS.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    /** Callbacks come on the main thread, as the real library's do. */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener listener) {
        ready = true;
        mainHandler.post(() -> listener.onBillingSetupFinished(BillingResponse.OK));
    }

    public void endConnection() {
        ready = false;
    }

    /**
     * Answers at once whether the flow could start; the outcome reaches the purchases listener
     * later: paid only for a SKU that a test has set, else USER_CANCELED with no purchases.
     */
    @BillingResponse
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return BillingResponse.SERVICE_DISCONNECTED;
        }
        final Purchase purchase;
        synchronized (BillingClient.class) {
            purchase = TEST_PURCHASES.get(params.getSku());
        }
        if (purchase != null) {
            final List<Purchase> purchases = new ArrayList<>();
            purchases.add(purchase);
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.OK, purchases));
        } else {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null));
        }
        return BillingResponse.OK;
    }

    /** Consumes a purchase that a test has set; any other token is not owned. */
    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        int code = BillingResponse.ITEM_NOT_OWNED;
        synchronized (BillingClient.class) {
            for (Map.Entry<String, Purchase> entry : TEST_PURCHASES.entrySet()) {
                if (entry.getValue().getPurchaseToken().equals(purchaseToken)) {
                    TEST_PURCHASES.remove(entry.getKey());
                    code = BillingResponse.OK;
                    break;
                }
            }
        }
        final int responseCode = code;
        mainHandler.post(() -> listener.onConsumeResponse(responseCode, purchaseToken));
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        final List<Purchase> purchases;
        synchronized (BillingClient.class) {
            purchases = new ArrayList<>(TEST_PURCHASES.values());
        }
        mainHandler.post(() -> listener.onPurchaseHistoryResponse(BillingResponse.OK, purchases));
    }

    /** Only SKUs that a test has set have details: the others are unknown here. */
    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (String sku : params.getSkusList()) {
                SkuDetails found = TEST_SKU_DETAILS.get(sku);
                if (found != null) {
                    details.add(found);
                }
            }
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(BillingResponse.OK, details));
    }
}
