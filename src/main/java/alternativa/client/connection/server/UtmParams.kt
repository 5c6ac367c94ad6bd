/*
 * Shared UTM values, volatile so writes from any thread are seen.
 */
package alternativa.client.connection.server

object UtmParams {
    @Volatile
    var utmSource: String? = null

    @Volatile
    var utmCampaign: String? = null
}
