/*
 * Action carrying the name of the authentication method that was chosen.
 */
package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

internal data class AsiasoftAuthMethodChosen(val methodName: String): Action
