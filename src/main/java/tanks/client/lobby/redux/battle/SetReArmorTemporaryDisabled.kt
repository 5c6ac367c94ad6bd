/*
 * Action whose flag the reducer copies straight into isReArmorTemporaryDisabled.
 */
package tanks.client.lobby.redux.battle

import com.minofen.redux.Action

data class SetReArmorTemporaryDisabled(val isReArmorTemporaryDisabled: Boolean) : Action
