/*
 * Reads a server config XML stream with a pull parser into a ServerConfig. Each opening tag sets
 * which tag's text comes next. Text under port becomes an Int, text under status is uppercased and
 * matched to a ServerStatus name, and the server tag's address attribute gives the host. Any
 * exception ends parsing with status ERROR_ON_LOAD_CONFIG.
 */
package alternativa.client.connection.server

import alternativa.AlternativaLogger
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale

class ServerConfigParser(private val serverConfig: InputStream) {

    enum class InTag {
        NONE,
        PORT,
        STATUS
    }

    fun parse(): ServerConfig {
        var status = ServerStatus.NORMAL
        var host: String? = null
        // Gathers every port value; only the first is returned, or -1 when none was read.
        val portAccumulator = arrayListOf<Int>()
        try {
            val factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            val parser: XmlPullParser = factory.newPullParser();
            parser.setInput(InputStreamReader(serverConfig));
            var inTag = InTag.NONE
            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when(eventType) {
                    XmlPullParser.START_DOCUMENT -> {}
                    XmlPullParser.TEXT -> { // tag text
                        when(inTag) {
                            InTag.PORT -> {
                                // Text is converted as-is, so surrounding whitespace or a
                                // non-number throws and the parse ends with the error status.
                                portAccumulator.add(parser.text.toInt())
                            }
                            InTag.STATUS -> status = parser.text.toUpperCase(Locale.ROOT).let { ServerStatus.valueOf(it) }
                            InTag.NONE -> {}
                        }
                    }
                    XmlPullParser.START_TAG -> {  // <tag [attrName="attrValue"]>
                        // Reset on each opening tag so text inside an unrelated or nested tag is
                        // never taken as a port or status.
                        inTag = InTag.NONE
                        when(parser.name) {
                            "server" -> { // <server statusMessage="" address="..."/>
                                for (i in 0 until  parser.attributeCount) {
                                    if (parser.getAttributeName(i) == "address") {
                                        // A later server tag with an address overrides an earlier
                                        // host.
                                        host = parser.getAttributeValue(i)
                                    }
                                }
                            }
                            "port" -> { inTag = InTag.PORT }
                            "status" -> { inTag = InTag.STATUS }
                        }
                    }
                    // The text between a closing tag and the next tag (line breaks, indents) is no value.
                    XmlPullParser.END_TAG -> inTag = InTag.NONE
                }
                eventType = parser.next();
            }
        } catch (e: Throwable) {
            AlternativaLogger.error(this, "Error parse or parse server config ", e)
            // Host and ports read before the failure are still returned; only the status marks the
            // error.
            status = ServerStatus.ERROR_ON_LOAD_CONFIG
        }
        return ServerConfig(
            status = status,
            host = host,
            port = portAccumulator.firstOrNull() ?: -1
        )
    }
}
