package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

/**
 * Set parameters loaded from partner for future use
 * @param params map consisting parameters received from partner
 */
data class SetPartnerParameters(val params: Map<String, String>) : Action
