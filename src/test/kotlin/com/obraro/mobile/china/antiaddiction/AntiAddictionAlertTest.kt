package com.obraro.mobile.china.antiaddiction

import com.VIVO
import com.obraro.mobile.BattleOnHost
import com.obraro.mobile.HostGLES20
import com.obraro.mobile.R
import com.obraro.mobile.china.ChinaLauncher
import com.obraro.mobile.dropLeftoverServices
import com.sun.net.httpserver.HttpServer
import com.vivo.unionsdk.open.VivoUnionSDK
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import projects.tanks.android.sdk.impl.ChinaSDKService

/**
 * The China build's anti-addiction alert against the stand-in game server: li (start data: 119
 * minutes played today) signs in with the vivo button, and once the next minute has passed the
 * player is told of two hours played.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = ChinaLauncher::class, qualifiers = "w780dp-h360dp-land-xhdpi", shadows = [HostGLES20::class],
        instrumentedPackages = ["com.obraro.mobile.china.antiaddiction"])
class AntiAddictionAlertTest {

    // A counted minute of play lasts a second here.
    private val program = BattleOnHost(mapOf("antiAddiction.minuteMillis" to "1000"))

    private val partnerApi = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @Before
    fun start() {
        dropLeftoverServices()
        partnerApi.createContext("/tank-vivo-mobile/api/login") { exchange ->
            val body = """{"data":"partner-token-2"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        partnerApi.start()
        System.setProperty(VIVO.PARTNER_API_PROPERTY, "http://127.0.0.1:${partnerApi.address.port}")
    }

    @After
    fun stop() {
        program.stop()
        partnerApi.stop(0)
        System.clearProperty(VIVO.PARTNER_API_PROPERTY)
        VivoUnionSDK.setTestAccount(null, null, null, false, 0)
        ChinaSDKService.resumeLoginForm()
        ChinaSDKService.setActive(false)
    }

    @Test
    fun anAccountThatReachesTwoHoursTodayIsAlerted() {
        VivoUnionSDK.setTestAccount("li", "open-id-2", "auth-2", true, 30)
        program.toEntrance()
        val host = program.host
        assertTrue("no vivo button", host.runUntil(TIMEOUT_MILLIS) { host.shownView(R.id.china_sdk_login_button) != null })
        host.click(R.id.china_sdk_login_button)
        assertTrue("no lobby", host.runUntil(TIMEOUT_MILLIS) { host.screenName()?.startsWith("LobbyFragment") == true })
        assertTrue("no alert", host.runUntil(TIMEOUT_MILLIS) { ShadowToast.getTextOfLatestToast() == "您累计在线时间已满2小时。" })
    }

    private companion object {
        const val TIMEOUT_MILLIS = 60_000L
    }
}
