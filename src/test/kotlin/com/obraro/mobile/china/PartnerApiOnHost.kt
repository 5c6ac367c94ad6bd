package com.obraro.mobile.china

import com.VIVO
import com.obraro.mobile.BattleOnHost
import com.obraro.mobile.R
import com.sun.net.httpserver.HttpServer
import com.vivo.unionsdk.open.VivoUnionSDK
import java.net.InetSocketAddress
import org.junit.Assert.assertTrue
import projects.tanks.android.sdk.impl.ChinaSDKService

/**
 * The China build's partner API on this machine for a test: its login gives [token], the partner's
 * token that the stand-in game server's start data maps to an account. [start] points the program
 * at it (VIVO.PARTNER_API_PROPERTY); [signIn] signs a vivo account in through it; [stop] ends it.
 */
class PartnerApiOnHost(private val token: String) {

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    fun start() {
        server.createContext("/tank-vivo-mobile/api/login") { exchange ->
            val body = """{"data":"$token"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty(VIVO.PARTNER_API_PROPERTY, "http://127.0.0.1:${server.address.port}")
    }

    /** Ends it, and clears what the sign-in left: the vivo stand-in's account and the China SDK's state. */
    fun stop() {
        server.stop(0)
        System.clearProperty(VIVO.PARTNER_API_PROPERTY)
        VivoUnionSDK.setTestAccount(null, null, null, false, 0)
        ChinaSDKService.resumeLoginForm()
        ChinaSDKService.setActive(false)
    }

    /**
     * Starts [program] and signs in with the entrance's vivo button, as a player of the China build
     * does, with vivo's account [name] ([openId], [authToken]); returns once the lobby shows, waiting up to
     * [timeoutMillis] for each step.
     */
    fun signIn(program: BattleOnHost, name: String, openId: String, authToken: String, timeoutMillis: Long) {
        VivoUnionSDK.setTestAccount(name, openId, authToken, true, 30)
        program.toEntrance()
        val host = program.host
        assertTrue("no vivo button", host.runUntil(timeoutMillis) { host.shownView(R.id.china_sdk_login_button) != null })
        host.click(R.id.china_sdk_login_button)
        assertTrue("no lobby", host.runUntil(timeoutMillis) { host.screenName()?.startsWith("LobbyFragment") == true })
    }
}
