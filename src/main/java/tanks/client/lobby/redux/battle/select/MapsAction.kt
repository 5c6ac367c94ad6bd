/*
 * Reducer for the Maps state: AddMap stores its info under its mapId, overwriting any entry with
 * that id; other actions change nothing.
 */
package tanks.client.lobby.redux.battle.select

import com.minofen.redux.Action

import projects.tanks.multiplatform.battleselect.model.map.MapInfoCC

object MapsAction {
	fun reduce(action: Any, state: Maps): Maps {
		var newState = state

		if (action is AddMap) {
			newState = newState.copy(
					maps = newState.maps + (action.info.mapId to action.info)
			)
		}

		return newState
	}

	data class AddMap(val info: MapInfoCC) : Action
}
