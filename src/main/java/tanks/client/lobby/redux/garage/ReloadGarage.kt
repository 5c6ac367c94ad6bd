/*
 * A Redux action with no data that asks for a garage reload; it is a single shared instance.
 */
package tanks.client.lobby.redux.garage

import com.minofen.redux.Action

object ReloadGarage : Action
