/*
 * Action whose count suppliesReducer copies into firstAidCount without any checks.
 */
package tanks.client.lobby.redux.battle.controls

import com.minofen.redux.Action

class SetFirstAidCount(val count: Int) : Action
