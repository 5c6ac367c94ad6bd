/*
 * Reduces modal actions over a ModalScreen, where the queue decides what is shown and current is
 * recomputed as the queue's first entry after each change.
 */
package tanks.client.lobby.redux.navigation

import com.minofen.redux.Action

internal object ModalActions {
  data class AddModal(val screenId: ModalScreenId) : Action
  data class RemoveModal(val screenId: ModalScreenId) : Action
  object RemoveCurrent : Action
  fun reduce(action: Any, screen: ModalScreen): ModalScreen {
    // Adding appends, so [RankUp] plus DailyBonuses keeps RankUp current; removal drops only the
    // first matching entry.
    return when (action) {
      is AddModal -> screen.copy(modalQueue = screen.modalQueue + action.screenId).let { it.copy(current = it.modalQueue.firstOrNull()) }
      is RemoveModal -> screen.copy(modalQueue = screen.modalQueue - action.screenId).let { it.copy(current = it.modalQueue.firstOrNull()) }
      is RemoveCurrent -> screen.current?.let { screen.copy(modalQueue = screen.modalQueue - it).let { it.copy(current = it.modalQueue.firstOrNull()) } } ?:  screen
      else -> screen
    }
  }
}
