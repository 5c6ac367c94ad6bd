/*
 * Reads the partnerId launch parameter: getPartnerId returns it as given, while
 * isInPartnerEnvironment also rejects a missing or empty value.
 */
package tanks.client.lobby.redux.partners

object Partners {

    fun isInPartnerEnvironment(launchParams: Map<String, String>): Boolean {
        return launchParams.containsKey("partnerId") && !launchParams["partnerId"].isNullOrEmpty()
    }

    fun getPartnerId(launchParams: Map<String, String>): String? {
        return launchParams["partnerId"]
    }
}
