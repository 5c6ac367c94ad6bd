/*
 * Builds the server list and client-version bounds from a JSON balancer config and picks servers
 * at random. update reads a fresh stream from the supplied builder, replaces the bounds and the
 * list, and turns any failure into ServerSelectorUpdateException. disableServer shrinks the list
 * until the next update.
 */
package alternativa.client.connection.balancer

import alternativa.client.connection.NoMoreServersForSelectException
import alternativa.client.connection.ServerSelector
import alternativa.client.connection.ServerSelectorUpdateException
import org.json.JSONObject
import java.io.InputStream
import java.io.InputStreamReader
import java.net.UnknownHostException
import kotlin.io.readText

class ServerSelectorBalancerImpl(
    private val balancerConfigInputStreamBuilder: () -> InputStream
): ServerSelector {

    private data class Server(
        val server: Int,
        val online: Int,
        val inbattles: Int
    )

    private val servers = ArrayList<Server>()
    private var maxSupportedAndroidVersion = 0
    private var minSupportedAndroidVersion = 0

    override fun update() {
        try {
            val balancerConfig = InputStreamReader(balancerConfigInputStreamBuilder()).use { it.readText() }
            val root = JSONObject(balancerConfig)
            // Absent keys default to 0 and Int.MAX_VALUE, so a missing bound admits any build.
            minSupportedAndroidVersion = root.optInt("minSupportedAndroidVersion", 0)
            maxSupportedAndroidVersion = root.optInt("maxSupportedAndroidVersion", Int.MAX_VALUE)
            servers.clear()
            root
                .getJSONObject("nodes")
                .keys()
                .forEach { serverName ->
                    val node = root
                        .getJSONObject("nodes")
                        .getJSONObject(serverName)

                    // The regex strips every letter, hyphen and dot from the node name, and the
                    // rest becomes the number, e.g. "node-7" gives 7. Any other leftover character
                    // makes toInt throw, which fails the whole update.
                    servers.add(Server(
                        server = serverName.replace("([-a-zA-Z.]*)".toRegex(),"").toInt(),
                        online = node.getInt("online"),
                        inbattles = node.getInt("inbattles")
                    ))
                }
        } catch (ex: UnknownHostException) {
            throw ServerSelectorUpdateException()
        } catch (ex: Throwable) {
            throw ServerSelectorUpdateException()
        }
    }

    override fun hasMoreServer(): Boolean = !servers.isEmpty()

    override fun disableServer(server: Int) {
        servers.removeAll { it.server == server }
    }

    override fun selectServerForConnection(): Int {
        return if (servers.isEmpty()) {
            throw NoMoreServersForSelectException(servers.toString())
        } else {
            // Math.random() lies in [0, 1), so truncation yields an index from 0 to size-1; with 3
            // servers, 0.99 gives 2.97, which truncates to index 2.
            return servers[(Math.random() * servers.size).toInt()].server // TODO need impl more flexible algorithm
        }
    }

    override fun getMinSupportedClientVersion(): Int = minSupportedAndroidVersion

    override fun getMaxSupportedClientVersion(): Int = maxSupportedAndroidVersion
}
