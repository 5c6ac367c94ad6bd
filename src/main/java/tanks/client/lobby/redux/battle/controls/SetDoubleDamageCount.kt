/*
 * Action whose count suppliesReducer copies into the doubleDamage field as is.
 */
package tanks.client.lobby.redux.battle.controls

import com.minofen.redux.Action

class SetDoubleDamageCount(val count: Int): Action
