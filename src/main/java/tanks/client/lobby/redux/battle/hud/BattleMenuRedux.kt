/*
 * Reducer that overwrites goldsCount from SetGoldBoxesCount and otherwise returns the state
 * unchanged.
 */
package tanks.client.lobby.redux.battle.hud

fun battleMenuReducer(action: Any, state: BattleMenuState): BattleMenuState =
    if (action is SetGoldBoxesCount) state.copy(goldsCount = action.count) else state
