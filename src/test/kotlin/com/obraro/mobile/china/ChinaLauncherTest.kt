package com.obraro.mobile.china

import alternativa.handler.PlatformHandler
import alternativa.osgi.OSGi
import alternativa.osgi.service.locale.LocalizationService
import alternativa.osgi.service.locale.LocalizationServiceAndroid
import alternativa.osgi.service.storage.StorageService
import alternativa.osgi.service.storage.StorageServiceAndroid
import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.VIVO
import com.minofen.redux.Store
import com.minofen.redux.model.ReduxToModelGateway
import com.sun.net.httpserver.HttpServer
import com.vivo.unionsdk.open.VivoUnionSDK
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import projects.tanks.android.sdk.impl.ChinaSDKService
import tanks.client.lobby.redux.LobbyReduxAndroidActivator
import tanks.client.lobby.redux.TOState
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The China launcher's start: ChinaLauncher is the application (as the China build's manifest
 * names it), the store is started as GameInitialization starts it, and the activity's start turns
 * the SDK on as MainActivity does (ChinaSDKService.init). A press of the entrance's vivo button
 * signs in through the vivo stand-in against the partner API on this machine; the entrance's login
 * handler (set by the ChinaSDKEntrance model when the entrance loads) is where the partner's token
 * must arrive.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = ChinaLauncher::class)
class ChinaLauncherTest {
    private val osgi = OSGi.instance
    private lateinit var partnerApi: HttpServer
    private val requests = LinkedBlockingQueue<String>()
    private val tokens = LinkedBlockingQueue<String>()

    @Before
    fun start() {
        partnerApi = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        partnerApi.createContext("/tank-vivo-mobile/api/login") { exchange ->
            requests.add(exchange.requestURI.toString())
            val body = """{"data":"partner-token-1"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        partnerApi.start()
        System.setProperty(VIVO.PARTNER_API_PROPERTY, "http://127.0.0.1:${partnerApi.address.port}")

        // The services live in one registry for the whole process: drop what an earlier test left.
        stopTheStore()
        val main = PlatformHandler(Handler(Looper.getMainLooper()))
        osgi.registerService(PlatformHandler::class, main, "ui")
        osgi.registerService(PlatformHandler::class, main, "spaces")
        osgi.registerService(StorageService::class, StorageServiceAndroid(RuntimeEnvironment.getApplication()))
        osgi.registerService(LocalizationService::class, LocalizationServiceAndroid(RuntimeEnvironment.getApplication()))
        LobbyReduxAndroidActivator().start(osgi)
    }

    @After
    fun stop() {
        partnerApi.stop(0)
        System.clearProperty(VIVO.PARTNER_API_PROPERTY)
        VivoUnionSDK.setTestAccount(null, null, null, false, 0)
        // ChinaSDKService is one object for the whole test run: let the next test press login
        // again, and let the tests after these start without the China SDK.
        ChinaSDKService.resumeLoginForm()
        ChinaSDKService.setActive(false)
        stopTheStore()
    }

    private fun stopTheStore() {
        osgi.unregisterService(Store::class)
        osgi.unregisterService(ReduxToModelGateway::class)
        osgi.unregisterService(StorageService::class)
        osgi.unregisterService(LocalizationService::class)
        osgi.unregisterService<PlatformHandler>("ui")
        osgi.unregisterService<PlatformHandler>("spaces")
    }

    /** The activity's start as MainActivity makes it, then the entrance loaded and its vivo button pressed. */
    private fun startAndPressLogin() {
        assertTrue(RuntimeEnvironment.getApplication() is ChinaLauncher)
        ChinaSDKService.init(Robolectric.buildActivity(Activity::class.java).setup().get())
        ChinaSDKService.setLoginHandler { tokens.add(it) }
        ChinaSDKService.onLoginButtonClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theVivoAccountSignsInAndTheEntranceGetsThePartnersToken() {
        VivoUnionSDK.setTestAccount("player", "open-id-1", "auth-1", true, 30)
        startAndPressLogin()

        // ChinaLauncher's own settings for the partner build.
        @Suppress("UNCHECKED_CAST")
        val state = (osgi.getService(Store::class) as Store<TOState>).state
        assertEquals("vivo", state.partner.partnerId)
        assertFalse(state.videoAdvertisement.isEnabled)
        assertTrue(state.entranceState.disableFirstAutoEntrance)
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
