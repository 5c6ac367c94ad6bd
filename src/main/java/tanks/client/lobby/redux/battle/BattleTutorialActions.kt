/*
 * Keeps the battle tutorial's state in a redux store and persists whether the tutorial is complete
 * through a storage service. The thunks read or write that stored boolean and dispatch the private
 * SetTutorialComplete action, so the store and storage hold the same value. CompleteTutorial
 * records completion and then deactivates the tutorial. reduce maps each matched action to a
 * copied state and returns the input unchanged for any other action.
 */
package tanks.client.lobby.redux.battle

import alternativa.ServiceDelegate
import alternativa.osgi.service.storage.StorageService
import com.minofen.redux.Action
import tanks.client.lobby.redux.Thunk

object BattleTutorialActions {
    private const val COMPLETE_KEY = "battle_tutorial_complete"

    /**
     * Returns false when nothing has been stored yet, so a fresh install starts with the tutorial
     * incomplete.
     */
    fun isTutorialComplete() = storage.storage.getBoolean(COMPLETE_KEY, false)

    internal fun setTutorialComplete(complete: Boolean) =
            storage.storage.putBoolean(COMPLETE_KEY, complete)

    /**
     * Updates the store first and then writes the same flag to storage.
     */
    class SetTutorialCompletionState(val complete: Boolean) : Thunk<Unit>({ store ->
        store.dispatch(SetTutorialComplete(complete))
        setTutorialComplete(complete)
    })

    /**
     * Copies the stored flag into the store and calls onLoad only after that dispatch, so the
     * callback sees the loaded value.
     */
    class LoadTutorialCompletionState(val onLoad: () -> Unit) : Thunk<Unit>({ store ->
        val tutorialComplete = isTutorialComplete()
        store.dispatch(SetTutorialComplete(tutorialComplete))
        onLoad()
    })

    /**
     * Private so that only the thunks above can change the completion flag in state, and they also
     * keep storage in step.
     */
    private data class SetTutorialComplete(val complete: Boolean) : Action
    object ActivateTutorial : Action
    object DeactivateTutorial : Action
    data class ShowMessage(val message: String) : Action
    object ClearMessage : Action
    object ShowFragsCounter : Action
    object HideFragsCounter : Action
    data class SetFragsCount(val fragsCount: Int, val maxFragsCount: Int) : Action
    object ShowTutorialCompleteMessage : Action
    object HideTutorialCompleteMessage : Action
    object ResetTutorial : Action

    class CompleteTutorial() : Thunk<Unit>({ store ->
        store.dispatch(SetTutorialCompletionState(true))
        store.dispatch(DeactivateTutorial)
    })

    private val storage: StorageService by ServiceDelegate()

    fun reduce(action: Any, state: BattleTutorialState): BattleTutorialState {
        var newState = state

        when (action) {
            is SetTutorialComplete -> newState = state.copy(isTutorialComplete = action.complete)
            is ActivateTutorial -> newState = state.copy(isTutorialActive = true)
            is DeactivateTutorial -> newState = state.copy(isTutorialActive = false)
            is ShowMessage -> newState = state.copy(message = action.message)
            is ClearMessage -> newState = state.copy(message = null)
            is ShowFragsCounter -> newState = state.copy(showFragsCounter = true)
            is HideFragsCounter -> newState = state.copy(showFragsCounter = false)
            is SetFragsCount -> newState = state.copy(fragsCount = action.fragsCount, maxFragsCount = action.maxFragsCount)
            is ShowTutorialCompleteMessage -> newState = state.copy(showTutorialCompleteMessage = true)
            is HideTutorialCompleteMessage -> newState = state.copy(showTutorialCompleteMessage = false)
            // Only the stored completion flag survives a reset
            is ResetTutorial -> newState = BattleTutorialState(isTutorialComplete = state.isTutorialComplete)
        }
        // An action that matches no branch falls through the when, so the same state instance is
        // returned.
        return newState
    }
}
