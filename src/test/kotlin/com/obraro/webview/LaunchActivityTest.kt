package com.obraro.webview

import android.view.View
import android.webkit.WebView
import android.widget.Button
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {

    @Test
    fun theLicenseIsAcceptedOnceAndRemembered() {
        val first = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertTrue(shadowOf(first.findViewById<WebView>(R.id.webview)).lastLoadedUrl
            .startsWith("file:///android_asset/index.html?ran="))
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.relative_layout).visibility)
        assertEquals(View.INVISIBLE, first.findViewById<View>(R.id.relative_layout2).visibility)

        first.findViewById<Button>(R.id.btn_license).performClick()
        assertEquals(View.INVISIBLE, first.findViewById<View>(R.id.relative_layout).visibility)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.relative_layout2).visibility)

        val next = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertEquals(View.INVISIBLE, next.findViewById<View>(R.id.relative_layout).visibility)
        assertEquals(View.VISIBLE, next.findViewById<View>(R.id.relative_layout2).visibility)
    }

    @Test
    fun theAgreementOpensInThePageAndClosesBackToTheLicensePanel() {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webview)
        val licensePanel = activity.findViewById<View>(R.id.relative_layout)

        activity.findViewById<Button>(R.id.btn_show_agreement_panel1).performClick()
        assertEquals(View.INVISIBLE, licensePanel.visibility)
        assertEquals("javascript:showAgreement()", shadowOf(webView).lastLoadedUrl)

        activity.findViewById<View>(R.id.btn_close_webview).performClick()
        assertEquals(View.VISIBLE, licensePanel.visibility)
        assertEquals("javascript:hideAgreement()", shadowOf(webView).lastLoadedUrl)
    }

    /**
     * "Read and agree", enabled once the page has loaded, accepts the licence as Accept does: the
     * agreement closes and the next panel shows, and the next start remembers it.
     */
    @Test
    fun readAndAgreeAcceptsTheLicence() {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webview)
        shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        val readAndAgree = activity.findViewById<Button>(R.id.btn_read_and_agree)
        assertTrue(readAndAgree.isShown && readAndAgree.isEnabled)

        readAndAgree.performClick()
        assertEquals("javascript:hideAgreement()", shadowOf(webView).lastLoadedUrl)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.relative_layout).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.relative_layout2).visibility)
        val next = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, next.findViewById<View>(R.id.relative_layout2).visibility)
    }
}
