/*
 * Tests LaunchActivity's start-up flow under Robolectric. The licence panel (relative_layout)
 * shows first, and accepting it swaps in the second panel (relative_layout2). A new activity built
 * afterwards opens straight on the second panel, so the acceptance outlives the instance. The
 * agreement buttons act on the web view through javascript: URLs, which the tests read back from
 * the shadow's lastLoadedUrl. The last test launches through ProgramHost against a local partner
 * API server; a try/finally removes its system property, the server and the SDK test account so
 * later tests start clean.
 */
package com.obraro.webview

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import com.VIVO
import com.obraro.mobile.ProgramHost
import com.obraro.mobile.clickWhenShown
import com.vivo.unionsdk.open.VivoUnionSDK
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.PartnerApi
import server.StartData

@RunWith(RobolectricTestRunner::class)
class LaunchActivityTest {

    @Test
    fun theLicenseIsAcceptedOnceAndRemembered() {
        // setup() runs create, start and resume, so the web view has already been given its first
        // page here.
        val first = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Only the prefix is compared, so whatever value follows ran= has no effect on the test.
        assertTrue(shadowOf(first.findViewById<WebView>(R.id.webview)).lastLoadedUrl
            .startsWith("file:///android_asset/index.html?ran="))
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.relative_layout).visibility)
        assertEquals(View.INVISIBLE, first.findViewById<View>(R.id.relative_layout2).visibility)

        first.findViewById<Button>(R.id.btn_license).performClick()
        assertEquals(View.INVISIBLE, first.findViewById<View>(R.id.relative_layout).visibility)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.relative_layout2).visibility)

        // A second activity in the same test opens on the second panel at once, which shows the
        // acceptance is kept beyond the first instance.
        val next = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertEquals(View.INVISIBLE, next.findViewById<View>(R.id.relative_layout).visibility)
        assertEquals(View.VISIBLE, next.findViewById<View>(R.id.relative_layout2).visibility)
    }

    @Test
    fun theAgreementOpensInThePageAndClosesBackToTheLicensePanel() {
        val activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.webview)
        val licensePanel = activity.findViewById<View>(R.id.relative_layout)

        // Opening the agreement hides the licence panel and asks the page to show it; closing
        // reverses both steps.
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
        // Robolectric never finishes a page load itself, so onPageFinished is called by hand on
        // the activity's own client; that is what enables the read-and-agree button.
        shadowOf(webView).webViewClient.onPageFinished(webView, shadowOf(webView).lastLoadedUrl)
        val readAndAgree = activity.findViewById<Button>(R.id.btn_read_and_agree)
        assertTrue(readAndAgree.isShown && readAndAgree.isEnabled)

        readAndAgree.performClick()
        assertEquals("javascript:hideAgreement()", shadowOf(webView).lastLoadedUrl)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.relative_layout).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.relative_layout2).visibility)
        // A fresh instance proves this button's acceptance is kept too, just like the Accept
        // button's.
        val next = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        assertEquals(View.VISIBLE, next.findViewById<View>(R.id.relative_layout2).visibility)
    }

    /**
     * The WebView build as the README starts it (StartWebViewOnHost: this activity, the partner
     * API's stand-in beside it): the licence accepted, Play signs the vivo account in while the
     * login dialog shows, and the partner's answer opens the web game at its page on this machine.
     * Without a vivo account the sign-in is cancelled: the dialog closes and Play comes back.
     */
    @Test
    @Config(qualifiers = "w780dp-h360dp-land-xhdpi")
    fun playSignsInAndOpensTheWebGameAtThePartnersAddress() {
        // Port 0 lets the system pick a free port; partnerApi.port gives the bound one, which goes
        // into the property so the sign-in reaches this server.
        val partnerApi = PartnerApi(File(StartData.DEFAULT_PATH), 0, webGame = true).start()
        System.setProperty(VIVO.PARTNER_API_PROPERTY, "http://127.0.0.1:${partnerApi.port}")
        try {
            val host = ProgramHost.launch(Intent(RuntimeEnvironment.getApplication(), LaunchActivity::class.java))
            host.click(R.id.btn_license)
            host.clickWhenShown("Play", 10_000) { it.id == R.id.btn_offline }
            val loginDialog = (host.activity as LaunchActivity).loginDialog
            // No SDK test account is set yet, so this first Play shows the login dialog and the
            // sign-in is then cancelled.
            assertTrue("no login dialog", host.runUntil(10_000) { ShadowDialog.getLatestDialog() === loginDialog })
            // After the cancel the dialog is closed and Play shows again; only then is the account
            // set for the second try.
            assertTrue("no Play after the cancel", host.runUntil(10_000) { host.shownView(R.id.btn_offline) != null && !loginDialog.isShowing })
            VivoUnionSDK.setTestAccount("player", "open-id-1", "auth-1", true, 30)
            host.click(R.id.btn_offline)
            var game: ProgramHost? = null
            // The predicate stores the started activity's host in game as a side effect, so the
            // URL check below can reach its web view.
            assertTrue("no web game", host.runUntil(10_000) { host.startedActivity()?.also { game = it } != null })
            // The page address is the server's base path plus fixed query parameters and the token
            // the server answered with.
            assertEquals("http://127.0.0.1:${partnerApi.port}/tank-vivo-mobile/game/?pwa&distribution=android_vivo_appstore&token=partner-token-1",
                shadowOf(game!!.activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
            // The login dialog showed while it signed in, and is gone.
            assertTrue(ShadowDialog.getLatestDialog() === loginDialog && !loginDialog.isShowing)
        } finally {
            // Runs even when an assertion fails, because the property and the test account are
            // process-wide and would leak into later tests.
            partnerApi.stop()
            System.clearProperty(VIVO.PARTNER_API_PROPERTY)
            VivoUnionSDK.setTestAccount(null, null, null, false, 0)
        }
    }
}
