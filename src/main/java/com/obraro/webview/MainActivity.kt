/*
 * Hosts two web views: a bridged one that loads a server URL built from a JSON token in the
 * launching intent, and a second one wired to a start button and a progress bar. The window
 * controller is chosen by SDK level and applied before the layout is inflated. The activity
 * registers itself in WindowController's static slot and clears it on destroy only if it still
 * holds it. A shared JsBridgeInterface links the bridged page to billing and to the second view's
 * client.
 */
package com.obraro.webview

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import com.google.gson.Gson
import com.obraro.jsbridge.BridgeWebView
import huawei.VIVOBillingManagerImpl
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class MainActivity : Activity() {

    var activity: MainActivity? = null

    var webView: BridgeWebView? = null

    /**
     * Created at construction time with a reference to this activity; its delegate is attached
     * only near the end of onCreate.
     */
    val billingManager = VIVOBillingManagerImpl(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowController.activity = this
        // The first matching branch wins, so SDK 29 gets the 26 controller and SDK 22 the default
        // one.
        val controller: WindowController = when {
            Build.VERSION.SDK_INT >= 30 -> Api30WindowController(window, DecorViewWrapper(window.decorView))
            Build.VERSION.SDK_INT >= 26 -> Api26WindowController(window, DecorViewWrapper(window.decorView))
            Build.VERSION.SDK_INT >= 23 -> Api23WindowController(window, DecorViewWrapper(window.decorView))
            else -> DefaultWindowController(window, DecorViewWrapper(window.decorView))
        }
        // Both calls run before setContentView, so window setup precedes layout inflation.
        controller.setupWindow()
        controller.setupInsets()
        setContentView(R.layout.activity_main)

        activity = this

        WebView.setWebContentsDebuggingEnabled(true)

        webView = findViewById<View>(R.id.webview) as BridgeWebView
        webView!!.settings.javaScriptEnabled = true
        webView!!.settings.domStorageEnabled = true
        webView!!.settings.mediaPlaybackRequiresUserGesture = false
        webView!!.webChromeClient = WebChromeClient()
        webView!!.installWebViewClient()

        // The page sees this one object as the global WebViewJavascriptBridge, sharing the bridged
        // view's callback table. It later also carries the second view's client and supplies the
        // billing bridge.
        val coco = JsBridgeInterface(webView!!.callbacks, webView!!)
        webView!!.addJavascriptInterface(coco, "WebViewJavascriptBridge")
        webView!!.setGson(Gson())

        // The click listener and ActivityWebClient both receive these same holders, so they work
        // on the same progress bar and second view.
        val progressBarRef = Ref.ObjectRef<View>().apply {
            element = findViewById(R.id.progressBar)
        }

        val obraRoWebViewRef = Ref.ObjectRef<WebView>().apply {
            element = findViewById(R.id.obraRoWebView)
        }

        findViewById<Button>(R.id.startObraRoButton).setOnClickListener(
            OnLoginClick(
                obraRoWebViewRef,
                progressBarRef
            )
        )

        obraRoWebViewRef.element.settings.javaScriptEnabled = true
        obraRoWebViewRef.element.settings.domStorageEnabled = true
        obraRoWebViewRef.element.webChromeClient = WebChromeClient()
        obraRoWebViewRef.element.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee))
        obraRoWebViewRef.element.webViewClient = WebViewClient()

        coco.activityWebClient = ActivityWebClient(this, obraRoWebViewRef, progressBarRef)

        // Plus signs become %2B so they survive in the query string. The extra must parse as a
        // JSON object holding token and either baseUrl or testServer. For example, testServer
        // {baseUrl "b", config-template "c", balancer "l"} with token "t" gives
        // b?config-template=c&balancer=l&pwa&distribution=android_vivo_appstore&token=t.
        val token = intent.getStringExtra("token")?.replace("+", "%2B")
        val tokenJsonObject = JSONObject(token)
        val tokenValue = tokenJsonObject.getString("token")
        val url =
            if (tokenJsonObject.has("testServer")) {
                val testServerConfig = tokenJsonObject.getJSONObject("testServer")
                testServerConfig.getString("baseUrl") + "?config-template=" + testServerConfig.getString("config-template") + "&balancer=" + testServerConfig.getString("balancer") + "&pwa&distribution=android_vivo_appstore&token=" + tokenValue
            } else {
                tokenJsonObject.getString("baseUrl") + "?pwa&distribution=android_vivo_appstore&token=" + tokenValue
            }

        // Post the billing bridge's initial task to its handler
        val billingBridge = coco.billingBridge
        // The task is posted and the delegate set before loadUrl, so both are in place before the
        // page starts loading.
        val billingTask = BillingTask(1, billingBridge)
        (billingBridge.handler as Handler).post(BillingPost(1, billingTask))
        val bridge = BillingBridge(coco, this)
        billingManager.setDelegate(bridge)
        webView!!.loadUrl(url)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Clearing only when this instance is still registered keeps a newer activity that already
        // took the slot from being unset.
        if (WindowController.activity == this) {
            WindowController.activity = null
        }
    }

    override fun onBackPressed() {
        // Back moves through the bridged view's history. When there is no history, the press is
        // consumed and the activity stays open.
        if (webView!!.canGoBack()) {
            webView?.goBack()
        }
    }

    companion object {
        const val defaultState = 0
    }

}
