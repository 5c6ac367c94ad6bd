/*
 * Feeds XML text to ServerConfigParser and compares the ServerConfig it returns: the host from the
 * server element's address, the first port, and the status mapped to a ServerStatus.
 */
package alternativa.client.connection.server

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ServerConfigParserTest {

    private fun parse(xml: String) = ServerConfigParser(xml.byteInputStream()).parse()

    @Test
    fun readsHostPortAndStatusOfAnIndentedConfig() {
        val config = parse("""
            <server address="127.0.0.1">
                <port>5190</port>
                <port>5191</port>
                <status>overloaded</status>
            </server>
        """.trimIndent())

        // Of the two ports, the first one, 5190, is the one kept.
        assertEquals(ServerConfig(ServerStatus.OVERLOADED, "127.0.0.1", 5190), config)
    }

    @Test
    fun anUnreadableValueIsAFailedLoad() {
        // A port that is not a number, or a status name with no mapping, gives
        // ERROR_ON_LOAD_CONFIG as the status instead of failing the parse.
        assertEquals(ServerStatus.ERROR_ON_LOAD_CONFIG, parse("""<server address="127.0.0.1"><port>none</port></server>""").status)
        assertEquals(ServerStatus.ERROR_ON_LOAD_CONFIG, parse("""<server address="127.0.0.1"><status>closed</status></server>""").status)
    }
}
