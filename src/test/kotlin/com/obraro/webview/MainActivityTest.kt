/*
 * Checks the address MainActivity loads into its bridge web view from the JSON in its "token"
 * extra. With a plain baseUrl, the fixed pwa and distribution parameters come first and the token
 * comes last, URL-encoded. A testServer object puts its config-template and balancer parameters
 * ahead of those. The last test drives the JS bridge: messages wait for the page load, and a pay
 * request comes back as a payResult message.
 */
package com.obraro.webview

import android.content.Intent
import android.os.Looper
import com.obraro.jsbridge.BridgeWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Builds the activity through create, start and resume with the given JSON as its "token"
     * extra.
     */
    private fun start(token: String): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("token", token)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun MainActivity.lastUrl() = shadowOf(findViewById<BridgeWebView>(R.id.webview)).lastLoadedUrl

    @Test
    fun theGamePageOpensWithThePartnersTokenInTheAddress() {
        val activity = start("""{"token":"abc+1=","baseUrl":"http://127.0.0.1:8080/play/"}""")
        // Worked example: the token abc+1= is sent as abc%2B1=, so "+" is encoded while "=" is
        // left as it is.
        assertEquals("http://127.0.0.1:8080/play/?pwa&distribution=android_vivo_appstore&token=abc%2B1=", activity.lastUrl())
    }

    @Test
    fun aTestServerAddsItsConfigTemplateAndBalancer() {
        val activity = start("""{"token":"t","testServer":{"baseUrl":"http://127.0.0.1:8080/",""" +
            """"config-template":"http://127.0.0.1:8080/config","balancer":"http://127.0.0.1:8080/balancer"}}""")
        assertEquals("http://127.0.0.1:8080/?config-template=http://127.0.0.1:8080/config" +
            "&balancer=http://127.0.0.1:8080/balancer&pwa&distribution=android_vivo_appstore&token=t", activity.lastUrl())
    }

    /** The bridge holds its messages until the page has loaded, then billing tells the page of a payment's end. */
    @Test
    fun aPaymentThePageAsksForEndsUnpaidAndThePageHearsIt() {
        val activity = start("""{"token":"t","baseUrl":"http://127.0.0.1:8080/"}""")
        val webView = activity.findViewById<BridgeWebView>(R.id.webview)
        // Runs the work posted to the main looper, so the address check sees the load that
        // followed it.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("http://127.0.0.1:8080/?pwa&distribution=android_vivo_appstore&token=t", activity.lastUrl())

        // After the manual page-finished call, the last load is a javascript: call carrying
        // billingReady: the message held until the page loaded is now sent.
        shadowOf(webView).webViewClient.onPageFinished(webView, activity.lastUrl())
        assertTrue(activity.lastUrl(), activity.lastUrl().startsWith("javascript:WebViewJavascriptBridge._handleMessageFromNative("))
        assertTrue(activity.lastUrl(), activity.lastUrl().contains("billingReady"))

        // Gets the object registered under WebViewJavascriptBridge and sends it a pay message as
        // the page would, with the order JSON quoted as a string in data.
        val bridge = shadowOf(webView).getJavascriptInterface("WebViewJavascriptBridge") as JsBridgeInterface
        val order = """{"orderId":"o-7","uid":"u1","notifyUrl":"http://127.0.0.1:8080/notify","amount":"600","productName":"Crystals"}"""
        bridge.send("""{"handlerName":"pay","data":${org.json.JSONObject.quote(order)}}""")
        shadowOf(Looper.getMainLooper()).idle()

        val delivered = activity.lastUrl()
        assertTrue(delivered, delivered.contains("payResult"))
        // The reply names order o-7 and carries -1, the result of the payment ending unpaid.
        assertTrue(delivered, delivered.contains("o-7") && delivered.contains("-1"))
    }
}
