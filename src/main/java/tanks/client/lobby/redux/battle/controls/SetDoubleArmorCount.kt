/*
 * Action whose count suppliesReducer writes into the doubleArmor field as is.
 */
package tanks.client.lobby.redux.battle.controls

import com.minofen.redux.Action

class SetDoubleArmorCount(val count: Int): Action
