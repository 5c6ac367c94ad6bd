/*
 * A singleton action with no payload, so every dispatch sends the same instance.
 */
package tanks.client.lobby.redux.battle.hud

import com.minofen.redux.Action

object DropGoldAction : Action
