package com.obraro.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.obraro.jsbridge.BridgeWebView;
import com.obraro.jsbridge.data.Message;

import java.util.Map;

/**
 * The object the page reaches as WebViewJavascriptBridge. The page sends a Message as JSON: a
 * response (responseId) completes a pending callback; "pay" starts a payment with the order in
 * data; "openUrl" opens the address in data in the second web view.
 */
public final class JsBridgeInterface {
    public final Map<String, Object> callbacks;
    public final BridgeWebView webView;
    public ActivityWebClient activityWebClient;
    /** The latest BillingBridge made for this interface; each sets itself here. */
    public BillingBridge billingBridge;

    public JsBridgeInterface(Map<String, Object> callbacks, BridgeWebView webView) {
        this.callbacks = callbacks;
        this.webView = webView;
        new BillingBridge(this, (Activity) webView.getContext());
    }

    @JavascriptInterface
    public void send(String messageJson) {
        Gson gson = webView.gson != null ? webView.gson : new Gson();
        Message message = gson.fromJson(messageJson, Message.class);
        if (message == null) {
            return;
        }
        if (message.responseId != null) {
            Object callback = callbacks.remove(message.responseId);
            if (callback instanceof Runnable) {
                ((Runnable) callback).run();
            }
        } else if ("pay".equals(message.handlerName)) {
            billingBridge.pay(message.data);
        } else if ("openUrl".equals(message.handlerName) && activityWebClient != null) {
            activityWebClient.open(message.data);
        }
    }
}
