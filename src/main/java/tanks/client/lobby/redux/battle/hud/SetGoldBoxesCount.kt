/*
 * An action carrying a gold box count, which is not range-checked here.
 */
package tanks.client.lobby.redux.battle.hud

import com.minofen.redux.Action

class SetGoldBoxesCount(val count: Int) : Action
