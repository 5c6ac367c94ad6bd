/*
 * Redux actions and thunks that choose how the player enters, using a one-time hash, a stored hash
 * or the entrance screen, plus a logout that wipes the hashes and restarts the app.
 */
package tanks.client.lobby.redux.entrance

import alternativa.utils.ApplicationRestartUtils
import com.minofen.redux.Action
import tanks.client.lobby.redux.Thunk

object EntranceAction {

  object Reset : Action

  class StartEntrance : Thunk<Unit>({
    it.dispatch(Reset)
    val state = it.state.entranceState
    /**
     * Auto entrance is skipped only when no entrance has been counted yet and
     * DisableFirstAutoEntrance was dispatched earlier.
     */
    val firstAutoEntrance = state.entranceCount == 0 && state.disableFirstAutoEntrance
    when {
      EntranceHashStorage.hasSingleEntranceHash() -> {
        it.dispatch(LoginByPasswordAction.LoginViaSingleHash(EntranceHashStorage.singleEntranceHash))
        // Removed after dispatch so the one-time hash serves a single login.
        EntranceHashStorage.deleteSingleEntranceHash()
      }

      firstAutoEntrance || !EntranceHashStorage.hasEntranceHash() -> {
        it.dispatch(ShowEntranceScreen())
      }

      else -> {
        it.dispatch(LoginByPasswordAction.LoginViaHash(EntranceHashStorage.entranceHash))
      }
    }
  })

  object DisableFirstAutoEntrance : Action

  object Logout : Thunk<Unit>({
    /**
     * Hashes go before the restart so the relaunched client finds none and shows the entrance
     * screen.
     */
    it.dispatch(ClearHashes)

    ApplicationRestartUtils.doRestart()
  })

  object ClearHashes : Thunk<Unit>({
    EntranceHashStorage.deleteSingleEntranceHash()
    EntranceHashStorage.deleteEntranceHash()
  })

  fun reduce(action: Any, state: EntranceState): EntranceState {
    return when (action) {
      is DisableFirstAutoEntrance -> state.copy(disableFirstAutoEntrance = true)
      is StartEntrance -> state.copy(entranceCount = state.entranceCount + 1)
      else -> state
    }
  }
}
