/*
 * Sends messages from native code to the page's JavaScript bridge. send wraps a handler name and
 * data string in a JSRequest, then either appends it to pendingRequests or passes it to
 * dispatchToJs. dispatchToJs serializes the request with the injected Gson and calls
 * WebViewJavascriptBridge._handleMessageFromNative. setGson must run before anything is delivered.
 * installWebViewClient must run before setWebViewClient, which writes into the client it creates.
 */
package com.obraro.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.obraro.jsbridge.data.JSRequest;

import collections.CallbackMap;

import java.util.ArrayList;
import java.util.Map;

import bridge.JsBridge;
import bridge.DelegatingWebViewClient;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView implements JsBridge {

    /**
     * Exposed through getCallbacks and emptied in destroy after the WebView itself is torn down.
     */
    public final CallbackMap callbacks = new CallbackMap();

    // While this list is non-null, requests are queued instead of being dispatched.
    public ArrayList<JSRequest> pendingRequests = new ArrayList<>();

    public DelegatingWebViewClient clientDelegate;

    public BridgeWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public final void send(String handlerName, String data) {
        // data is typed String, so the instanceof test fails only for null; the call returns early
        // only when data is null and no Gson is set.
        if (!(data instanceof String) && gson == null) {
            return;
        }

        JSRequest request = new JSRequest();

        if (data != null) {
            request.data = data;
        }

        if (!TextUtils.isEmpty(handlerName)) {
            request.handlerName = handlerName;
        }

        // Queued requests keep their order; this class never drains the list or sets it to null.
        if (pendingRequests != null) {
            pendingRequests.add(request);
        } else {
            dispatchToJs(request);
        }
    }

    public final void dispatchToJs(Object message) {
        // Without a Gson the message is dropped with no error.
        if (gson == null)
            return;
        Log.i("TEST", "message: " + message.toString());
        String messageJson = gson.toJson(message);
        Log.i("TEST", "messageJson: " + messageJson);
        // JSONObject.quote turns the JSON into a quoted JS string literal, so {"a":1} is passed as
        // "{\"a\":1}" and the page receives a string rather than an object.
        String js = "javascript:WebViewJavascriptBridge._handleMessageFromNative(" +
                JSONObject.quote(messageJson) +
                ");";
        // Messages are only delivered when called on the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Scripts of 2,097,152 characters or more go through evaluateJavascript; shorter ones
            // go through loadUrl.
            if (js.length() >= 2 * 1024 * 1024) {
                evaluateJavascript(js, null);
            } else
                loadUrl(js);
        }
    }

    public final void installWebViewClient() {
        clientDelegate = new DelegatingWebViewClient();
        clientDelegate.webView = this;
        super.setWebViewClient(clientDelegate);
    }

    @Override
    public final void destroy() {
        super.destroy();
        callbacks.clear();
    }

    public Map<String, Object> getCallbacks() {
        return callbacks;
    }

    public Gson gson;

    public void setGson(Gson gson) {
        this.gson = gson;
    }

    // Client set from outside is wrapped by the bridge's own client.
    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        // Throws NullPointerException if installWebViewClient has not run yet.
        clientDelegate.delegate = webViewClient;
    }
}
