/*
 * A singleton action that partnersReducer handles by setting isAccountAlreadyLinked back to false.
 */
package tanks.client.lobby.redux.partners

import com.minofen.redux.Action

object ResetAccountAlreadyLinkedStatus : Action
