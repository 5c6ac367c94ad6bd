/*
 * Reducer that replaces the controls layout only when a SetControlsLayout action arrives; every
 * other action leaves it as is.
 */
package tanks.client.lobby.redux.battle.controls

fun controlsLayoutReducer(action: Any, state: ControlsLayout): ControlsLayout =
    if (action is SetControlsLayout) action.layout else state
