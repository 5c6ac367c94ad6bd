package server

/**
 * The balancer's node list, which the client reads through
 * [ServerSelectorBalancerImpl][alternativa.client.connection.balancer.ServerSelectorBalancerImpl]
 * when the `obraro.balancer` setting names it: the range of client builds the start data supports
 * and its nodes (each a server number, whose config the stand-in answers), each with the users
 * connected now and those of them in a battle.
 */
object Balancer {

    /** Where the stand-in serves it, on its one port. */
    const val PATH = "/balancer.json"

    /** The JSON of the node list, [controls] being the control connections open now. */
    fun json(data: HomeShopData, controls: Set<StandInServer.Control>): ByteArray {
        val online = controls.size
        // A control connection's spaces beyond the first (the lobby's) are its battles.
        val inBattles = controls.count { it.spaces.size > 1 }
        val nodes = data.balancerNodes.joinToString(",") { "\"node$it\":{\"online\":$online,\"inbattles\":$inBattles}" }
        return ("{\"minSupportedAndroidVersion\":${data.minSupportedVersion}," +
                "\"maxSupportedAndroidVersion\":${data.maxSupportedVersion},\"nodes\":{$nodes}}").toByteArray(Charsets.UTF_8)
    }
}
