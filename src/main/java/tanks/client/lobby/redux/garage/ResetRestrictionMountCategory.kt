/*
 * Singleton action with no payload, so every dispatch sends the same object.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

object ResetRestrictionMountCategory : Action
