/*
 * Defines the Redux actions for the in-battle statistics and menu panel, plus a reducer that folds
 * them into a BattleStatistics value by returning copies. Most actions carry data straight into
 * reduce. The two owner actions are thunks: they read the current user id from the store and
 * dispatch SetFlagTaken only when that user is the owner. Init and StartRound both clear the score
 * map. StartRound also empties the control point list, so SetControlPoints must follow it before
 * point updates take effect.
 */
package tanks.client.lobby.redux.battle.statistics

import com.minofen.redux.Action
import com.minofen.redux.Store

import projects.tanks.multiplatform.battlefield.models.battle.dom.common.point.ControlPointState
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.navigation.NavigationActions

object BattleStatisticsAction {

    data class Init(
        val remainingTime: Int,
        val battleName: String,
        val scoreLimit: Int
    ): Action

    data class SetBattleMode(
        val mode: BattleMode
    ): Action

    data class UpdateScore(
        val team: BattleTeam,
        val score: Int
    ): Action

    data class SetControlPoints(
        val state: List<ControlPointState>,
        val names: List<String>
    ): Action

    data class UpdateControlPoint(
        val pointId: Int,
        val state: ControlPointState
    ): Action

    object ResetControlPoints: Action

    object FinishRound: Action

    data class SetRemainingTime(
        val time: Int
    ): Action

    /**
     * Runs against the store instead of the reducer: it dispatches SetFlagTaken(true) only when
     * ownerUserId matches the logged-in user, so another player's pickup changes nothing.
     */
    data class SetFlagOrBallOwner(
        val ownerUserId: Long
    ): Thunk<Unit> ({store: Store<TOState> ->
        if(store.state.user.id == ownerUserId ){
            store.dispatch(SetFlagTaken(true))
        }
    })

    /**
     * Mirrors SetFlagOrBallOwner: flagTaken is cleared only when the reset concerns the logged-in
     * user.
     */
    data class ResetFlagOrBallOwner(
        val ownerUserId: Long
    ): Thunk<Unit> ({store: Store<TOState> ->
        if(store.state.user.id == ownerUserId ){
            store.dispatch(SetFlagTaken(false))
        }
    })

    data class SetFlagTaken(
        val taken: Boolean
    ): Action

    data class ExitFromBattle(
        val isBattleFinish: Boolean
    ): Action

    object ReturnToBattle: Action

    object ShowBattleStat: Action

    object HideBattleStat: Action

    object StartRound: Action

    object ToggleBattleMenu: Action

    object HideBattleMenu: Action


    /**
     * Any action not matched here, including ones meant for other reducers, reaches the else
     * branch and gets the same state instance back.
     */
    fun reduce(action: Any, state: BattleStatistics): BattleStatistics {
        return when(action){
            is Init -> {
                state.copy(
                    score = mapOf(),
                    mapName = action.battleName,
                    remainingTimeInSec = action.remainingTime,
                    scoreLimit = action.scoreLimit,
                    menuVisible = false
                )
            }
            is SetBattleMode -> {
                state.copy(
                    mode = action.mode
                )
            }
            is UpdateScore -> {
                val oldScore = state.score
                // Adding a pair to a map replaces that team's entry, so the score is absolute
                // rather than an increment: {RED=3} plus (RED to 5) gives {RED=5}.
                state.copy(
                    score = oldScore + (action.team to action.score)
                )
            }
            is SetControlPoints -> {
                state.copy(
                    controlPointsState = action.state,
                    controlPointsName = action.names
                )
            }
            is UpdateControlPoint -> {
                // Ids at or beyond the list size are ignored: with 3 points, pointId 3 returns the
                // state unchanged. The list is copied first so the previous state's list is not
                // modified.
                if(action.pointId < state.controlPointsState.size){
                    val list = state.controlPointsState.toMutableList()
                    list[action.pointId] = action.state
                    state.copy(
                        controlPointsState = list
                    )
                } else {
                    state
                }
            }
            is ResetControlPoints -> {
                // Keeps the number of points but sets each one to NEUTRAL; controlPointsName is
                // left as it was.
                state.copy(controlPointsState = Array(state.controlPointsState.size){
                    ControlPointState.NEUTRAL
                }.toList())
            }
            is FinishRound -> {
                state.copy(
                    roundStarted = false,
                    menuVisible = false
                )
            }
            is ShowBattleStat -> {
                // Showing stats closes the menu only if it was open while stats were hidden. If
                // stats were already visible, menuVisible keeps its value.
                state.copy(
                    statVisible = true,
                    menuVisible = if (state.menuVisible && !state.statVisible) false else state.menuVisible
                )
            }
            is HideBattleStat -> {
                state.copy(statVisible = false)
            }
            is StartRound -> {
                // An empty control point list means UpdateControlPoint is ignored until
                // SetControlPoints supplies points again.
                state.copy(
                    score = mapOf(),
                    controlPointsState = listOf(),
                    flagTaken = false,
                    statVisible = false,
                    roundStarted = true,
                    menuVisible = false
                )
            }
            is HideBattleMenu, is ExitFromBattle -> {
                // Leaving the battle only hides the menu; score, time and mode stay until Init,
                // StartRound or WentToHomeScreen changes them.
                state.copy(menuVisible = false)
            }
            is ToggleBattleMenu -> {
                state.copy(menuVisible = state.menuVisible.not())
            }
            is SetRemainingTime -> {
                state.copy(remainingTimeInSec = action.time)
            }
            is SetFlagTaken -> {
                state.copy(flagTaken = action.taken)
            }
            is NavigationActions.WentToHomeScreen -> {
                // Returning home clears the mode but leaves the rest of the statistics in place.
                state.copy(mode = null)
            }
            else -> {
                state
            }
        }
    }

}
