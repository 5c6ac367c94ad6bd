/*
 * Action naming a supply by index; suppliesReducer has no branch for it.
 */
package tanks.client.lobby.redux.battle.controls

import com.minofen.redux.Action

class UseSupply(val index: Int): Action
