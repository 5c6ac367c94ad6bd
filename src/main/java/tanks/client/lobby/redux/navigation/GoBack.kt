package tanks.client.lobby.redux.navigation

import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.dialog.DialogActions
import tanks.client.lobby.redux.dialog.DialogType

/**
 **** BACK NAVIGATION ****
 * Going back is slightly different than going to the specified screen:
 * it checks for side effects, like battle statistics
 * For that reason its considered as a thunk, implying it has a mighty side effect
 */
internal object GoBack : Thunk<Unit>({ store ->
  when {
    // first, close an open dialog
    store.state.dialogState.current != DialogType.NONE -> {
      // Only the dialog closes on this press, so each back press undoes one layer and navigation
      // waits for the next press.
      store.dispatch(DialogActions.Hide)
    }
    else -> NavigationActions.goBack(store)
  }
})
