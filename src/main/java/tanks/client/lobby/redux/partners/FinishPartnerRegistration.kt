/*
 * Action carrying the uid with which partner registration is finished.
 */
package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

internal data class FinishPartnerRegistration(val uid: String) : Action
