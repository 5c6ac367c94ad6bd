/*
 * Action whose count suppliesReducer copies into minesCount without clamping.
 */
package tanks.client.lobby.redux.battle.controls

import com.minofen.redux.Action

class SetMinesCount(val count: Int): Action
