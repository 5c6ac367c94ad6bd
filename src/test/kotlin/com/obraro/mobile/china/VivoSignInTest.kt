package com.obraro.mobile.china

import android.app.Activity
import android.os.Looper
import com.VIVO
import com.sun.net.httpserver.HttpServer
import com.vivo.unionsdk.open.VivoUnionSDK
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import projects.tanks.android.sdk.impl.ChinaSDKService
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The China launcher's start as ChinaLauncher wires it (ChinaSDKService active, VIVO configuring it
 * on init), signing in through the vivo stand-in against the partner API on this machine; the
 * entrance's login handler (ChinaSDKEntrance) is where the partner's token must arrive.
 */
@RunWith(RobolectricTestRunner::class)
class VivoSignInTest {
    private lateinit var partnerApi: HttpServer
    private val requests = LinkedBlockingQueue<String>()
    private val tokens = LinkedBlockingQueue<String>()

    @Before
    fun startPartnerApi() {
        partnerApi = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        partnerApi.createContext("/tank-vivo-mobile/api/login") { exchange ->
            requests.add(exchange.requestURI.toString())
            val body = """{"data":"partner-token-1"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        partnerApi.start()
        System.setProperty(VIVO.PARTNER_API_PROPERTY, "http://127.0.0.1:${partnerApi.address.port}")
    }

    @After
    fun stop() {
        partnerApi.stop(0)
        System.clearProperty(VIVO.PARTNER_API_PROPERTY)
        VivoUnionSDK.setTestAccount(null, null, null, false, 0)
        // ChinaSDKService is one object for the whole test run: let the next test press login again.
        ChinaSDKService.resumeLoginForm()
        ChinaSDKService.setActive(false)
    }

    private fun startAndPressLogin() {
        val vivo = VIVO()
        ChinaSDKService.setActive(true)
        ChinaSDKService.onInit { vivo.init(ChinaSDKService, it) }
        ChinaSDKService.setLoginHandler { tokens.add(it) }
        ChinaSDKService.init(Robolectric.buildActivity(Activity::class.java).setup().get())
        ChinaSDKService.onLoginButtonClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theVivoAccountSignsInAndTheEntranceGetsThePartnersToken() {
        VivoUnionSDK.setTestAccount("player", "open-id-1", "auth-1", true, 30)
        startAndPressLogin()

        assertEquals("/tank-vivo-mobile/api/login?uid=open-id-1&authtoken=auth-1&hasAdult=2", requests.poll(10, TimeUnit.SECONDS))
        assertEquals("partner-token-1", tokens.poll(10, TimeUnit.SECONDS))
    }

    @Test
    fun withoutAVivoAccountNothingReachesThePartnerOrTheEntrance() {
        startAndPressLogin()

        assertNull(requests.poll(1, TimeUnit.SECONDS))
        assertNull(tokens.poll(0, TimeUnit.SECONDS))
    }
}
