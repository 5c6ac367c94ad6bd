package server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Properties
import java.util.concurrent.atomic.AtomicLong

/**
 * Stands in for the China build's partner HTTP API (the vivo channel's backend), which can't be had
 * here: it listens on 127.0.0.1 only and answers the calls of com/VIVO.java and
 * com/VIVOBillingManagerImpl.java from the `partner.` block of the start data ([startData], the
 * game server's file):
 * - `GET /tank-vivo-mobile/api/login?uid=&authtoken=&hasAdult=`: for a vivo account it knows (open id
 *   and auth token), `{"data":<the partner's token>}`, the token the game server's `chinaSdk.accounts`
 *   maps to an account; for the WebView build ([webGame]) the data is instead the JSON string
 *   `{"token":…,"baseUrl":…}` that com.obraro.webview.MainActivity reads, the web game's page on this
 *   stand-in's address (`partner.webGamePath`);
 * - `GET /mgr/tank-mobile/get-product-list?channel=vivo`: the products, each a showcase item's id
 *   (`tankId`), name and price (`displayPrice`, a currency and a whole amount);
 * - `GET /tank-vivo-mobile/api/generate-order?uid=&tank_id=…`: a new order for a known account and
 *   product, its id, the product and the URL vivo would notify of the payment (payments through
 *   the vivo stand-in end unpaid, so nothing is notified).
 * Anything else, or an unknown account or product, answers without data (`{"code":1}`).
 */
class PartnerApi(startData: File, port: Int, private val webGame: Boolean = false) {

    private val properties = Properties().apply { startData.reader(Charsets.UTF_8).use { load(it) } }

    /** The vivo accounts it knows: open id to its auth token and the partner's token. */
    private val accounts = properties.getProperty("partner.accounts").split(',').map { it.split(':') }
            .associate { it[0] to (it[1] to it[2]) }

    /** The products, by showcase item id: name and display price. */
    private val products = properties.stringPropertyNames().filter { it.startsWith(PRODUCT) }.associate {
        it.removePrefix(PRODUCT).toLong() to properties.getProperty(it).split(',', limit = 2)
    }

    private val nextOrder = AtomicLong(1)

    private val server = HttpServer.create(InetSocketAddress(StandInServer.HOST, port), 0)

    /** The bound port: the one asked for, or the one the system chose for port 0. */
    val port: Int
        get() = server.address.port

    private val address: String
        get() = "http://${StandInServer.HOST}:$port"

    fun start(): PartnerApi {
        server.createContext("/") { answer(it) }
        server.start()
        return this
    }

    fun stop() {
        server.stop(0)
    }

    private fun answer(exchange: HttpExchange) {
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
                .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val account = accounts[query["uid"]]
        val product = query["tank_id"]?.toLongOrNull()?.let { id -> products[id]?.let { product(id, it) } }
        val data: Any? = when (exchange.requestURI.path) {
            "/tank-vivo-mobile/api/login" -> account?.takeIf { it.first == query["authtoken"] }?.second?.let {
                if (webGame) Gson().toJson(mapOf("token" to it, "baseUrl" to address + properties.getProperty("partner.webGamePath"))) else it
            }
            "/mgr/tank-mobile/get-product-list" -> products.map { (id, it) -> product(id, it) }
            "/tank-vivo-mobile/api/generate-order" -> if (account != null && product != null) mapOf(
                    "orderId" to "vivo-${nextOrder.getAndIncrement()}",
                    "url" to "$address/tank-vivo-mobile/api/notify",
                    "product" to product) else null
            else -> null
        }
        val body = Gson().toJson(if (data != null) mapOf("code" to 0, "data" to data) else mapOf("code" to 1)).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun product(id: Long, product: List<String>) = mapOf("tankId" to id, "name" to product[0], "displayPrice" to product[1])

    private companion object {
        const val PRODUCT = "partner.product."
    }
}

/** Runs the partner API's stand-in alone: `server.PartnerApiKt [port] [start data file] [web]` (web: the WebView build's login). */
fun main(args: Array<String>) {
    val api = PartnerApi(File(args.getOrNull(1) ?: StartData.DEFAULT_PATH), args.getOrNull(0)?.toInt() ?: 8090,
            args.getOrNull(2) == "web").start()
    println("Stand-in partner API on http://${StandInServer.HOST}:${api.port}")
    Thread.currentThread().join()
}
