/*
 * Action whose count suppliesReducer copies into nitroCount, replacing the old value rather than
 * adding to it.
 */
package tanks.client.lobby.redux.battle.controls

import com.minofen.redux.Action

class SetNitroCount(val count: Int): Action
