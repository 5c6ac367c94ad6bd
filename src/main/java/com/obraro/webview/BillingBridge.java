package com.obraro.webview;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import huawei.VIVOBillingManagerImpl;

/**
 * Carries vivo billing between the page and the billing manager, on the main thread: the page's
 * orders go to the manager (set by its setDelegate), the results back to the page's "payResult"
 * handler as {"orderId", "code"} (0 paid, -1 canceled, else failed).
 */
public final class BillingBridge {
    public final JsBridgeInterface jsBridgeInterface;
    public final Activity activity;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public VIVOBillingManagerImpl billingManager;

    public BillingBridge(JsBridgeInterface jsBridgeInterface, Activity activity) {
        this.jsBridgeInterface = jsBridgeInterface;
        this.activity = activity;
        jsBridgeInterface.billingBridge = this;
    }

    /** Tells the page that vivo billing is there ("billingReady"). */
    public void ready() {
        jsBridgeInterface.webView.send("billingReady", "vivo");
    }

    public void pay(String orderJson) {
        handler.post(() -> {
            if (billingManager != null) {
                billingManager.pay(orderJson);
            } else {
                onPayResult(null, -2);
            }
        });
    }

    public void onPayResult(String orderId, int code) {
        handler.post(() -> {
            JSONObject result = new JSONObject();
            try {
                result.put("orderId", orderId);
                result.put("code", code);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            jsBridgeInterface.webView.send("payResult", result.toString());
        });
    }
}
