/*
 * Singleton action with no data, signalling that settings should open.
 */
package tanks.client.lobby.redux.settings

import com.minofen.redux.Action

object OpenSettings : Action
