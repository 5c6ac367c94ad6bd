package com.obraro.mobile.china

import com.VIVO
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

/**
 * The China build's partner API on this machine for a test: its login gives [token], the partner's
 * token that the stand-in game server's start data maps to an account. [start] points the program
 * at it (VIVO.PARTNER_API_PROPERTY); [stop] ends it.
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

    fun stop() {
        server.stop(0)
        System.clearProperty(VIVO.PARTNER_API_PROPERTY)
    }
}
