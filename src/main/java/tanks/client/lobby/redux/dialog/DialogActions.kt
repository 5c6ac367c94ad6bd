package tanks.client.lobby.redux.dialog

import com.minofen.redux.Action
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.matchmaking.MatchmakingActions

object DialogActions {
    internal class SetCurrent(val type: DialogType) : Action

    internal class PushBackStack(val type: DialogType) : Action

    internal object PopBackStack : Action

    /**
     * Removes every occurrence of the type, not only the newest.
     */
    class DeleteFromBackStack(val type: DialogType) : Action

    object Reset : Action

    /**
     * Entering a battle closes the rank-up and the app rating, which Home raises as the result's Play
     * passes it on the way to the next battle; their flags stay set, so Home raises them again back
     * in the lobby.
     */
    fun reduce(action: Any, state: DialogState): DialogState =
            when (action) {
                is MatchmakingActions.EnterToBattleApply ->
                    if (state.current == DialogType.RANKUP || state.current == DialogType.APP_RATING) DialogState() else state
                is SetCurrent -> state.copy(current = action.type)
                is PushBackStack -> state.copy(backStack = state.backStack + action.type)
                is PopBackStack -> state.copy(backStack = state.backStack.dropLast(1))
                is DeleteFromBackStack -> state.copy(backStack = state.backStack.filter { it != action.type })
                is Reset -> DialogState()
                else -> state
            }

    /**
     * Pushes the current dialog, even NONE, before switching, so Hide returns to it; Hide from a
     * first dialog restores NONE.
     */
    class Show(type: DialogType) : Thunk<Unit>({ store ->
        store.dispatch(PushBackStack(store.state.dialogState.current))
        store.dispatch(SetCurrent(type))
    })

    object Hide : Thunk<Unit>({ store ->
        if (store.state.dialogState.backStack.isNotEmpty()) {
            // Read the top entry before popping, since the pop discards it.
            val type = store.state.dialogState.backStack.last()
            store.dispatch(PopBackStack)
            store.dispatch(SetCurrent(type))
        } else {
            store.dispatch(Reset)
        }
    })

    /**
     * Not recorded in history, so Hide skips back past it.
     */
    class ShowWithoutHistory(val type: DialogType) : Thunk<Unit>({ store ->
        store.dispatch(SetCurrent(type))
    })
}
