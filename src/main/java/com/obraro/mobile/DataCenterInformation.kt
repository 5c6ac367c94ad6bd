package com.obraro.mobile

/**
 * Where the client finds the game servers of one data center.
 *
 * @property balancer URL of the balancer's node list; blank means no balancer, and server 1 is
 * taken (see connectToCluster).
 * @property config URL template of a server's config; "%server%" stands for the server number.
 */
class DataCenterInformation(val balancer: String, val config: String) {

    companion object {
        /**
         * The system property naming the game server on this machine as host:port, for example
         * 127.0.0.1:5190. The server answers the config at http://host:port/config/N.xml, N being
         * the server number.
         */
        const val SERVER_PROPERTY = "obraro.server"

        /**
         * The system property naming the balancer's URL on this machine, for example
         * http://127.0.0.1:5190/balancer.json; unset or blank means no balancer.
         */
        const val BALANCER_PROPERTY = "obraro.balancer"

        /**
         * The data center the [SERVER_PROPERTY] setting points at, through the balancer that
         * [BALANCER_PROPERTY] names, if any. Throws IllegalStateException when the server setting
         * is missing.
         */
        fun fromSettings(): DataCenterInformation {
            val server = System.getProperty(SERVER_PROPERTY)
            check(!server.isNullOrBlank()) { "Set the system property $SERVER_PROPERTY to host:port of the game server" }
            return DataCenterInformation(System.getProperty(BALANCER_PROPERTY, ""), "http://$server/config/%server%.xml")
        }
    }
}
