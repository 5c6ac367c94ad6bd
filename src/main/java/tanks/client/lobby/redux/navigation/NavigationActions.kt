/*
 * Defines navigation actions and the reducer that applies them to a Screen holding the current
 * screen, a back stack, a foreground flag and a back-enabled flag. Forward moves use GoTo, whose
 * reducer pushes the old screen. goBack reads the stack from the store and either dispatches the
 * ReturnToBattle thunk or dispatches GoTo without history followed by RemoveLastScreenId.
 */
package tanks.client.lobby.redux.navigation

import com.minofen.redux.Action
import com.minofen.redux.Store
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.navigation.NavigationRoot.Battle
import tanks.client.lobby.redux.navigation.NavigationRoot.Lobby.Home

internal object NavigationActions {
  data class GoTo(val screen: ScreenId, val history: Boolean = true) : Action {
    override fun toString(): String = "${screen::class.simpleName} $screen"
  }

  object GoBack : Thunk<Unit>({ store ->
    store.dispatch(tanks.client.lobby.redux.navigation.GoBack)
  })

  class CleanNavigationHistory(val filter: (ScreenId)->Boolean) : Action
  data class SetForeground(val foreground: Boolean) : Action
  object DisableBack : Action
  object EnableBack : Action
  object RemoveLastScreenId : Action
  object ReturnToBattle : Thunk<Unit>({ store ->
    store.dispatch(ResetBackStack)
    /**
     * With history off, the stack just cleared stays empty.
     */
    store.dispatch(GoTo(Battle(), false))
    store.dispatch(DisableBack)
    store.dispatch(BattleStatisticsAction.ReturnToBattle)
  })
  object ResetBackStack : Action

  object GoBackOnHomeScreen : Action
  object WentToHomeScreen : Action


  fun reduce(action: Any, screen: Screen): Screen {
    return when (action) {
      is SetForeground -> screen.copy(foreground = action.foreground)
      is ResetBackStack -> screen.copy(screenStack = emptyList())
      is GoTo -> goTo(action, screen)
      is CleanNavigationHistory -> screen.copy(
          screenStack = screen.screenStack.filter(action.filter)
      )
      EnableBack-> screen.copy(
          enableBack = true
      )
      DisableBack-> screen.copy(
          enableBack = false
      )
      RemoveLastScreenId-> screen.copy(
          screenStack = screen.screenStack.dropLast(1)
      )
      else -> screen
    }
  }

  private fun goTo(action: GoTo, screen: Screen): Screen {
    // Current A, stack [X] and GoTo(B) give current B, stack [X, A]; without history the stack is
    // left as it is.
    return if (action.history) {
      val newScreenStack = (screen.screenStack + screen.current)
      screen.copy(
          current = action.screen,
          screenStack = newScreenStack
      )
    } else screen.copy(current = action.screen)
  }

  fun goBack(store: Store<TOState>) {
    // Components are taken by position, so this depends on the declaration order of Screen's
    // properties.
    val (_, _, currentScreenStack, backEnabled) = store.state.screen
    if (!backEnabled) return
    val screenId = currentScreenStack.lastOrNull()
    // With current B and stack [X, A], back shows A and leaves [X]. GoTo must come first: it is
    // dispatched with history off, so it does not push B, and the following removal drops A. With
    // an empty stack, only Home reacts; other screens do nothing.
    when {
      store.state.battleStatistics.inBattle() && screenId is Battle -> {
        store.dispatch(ReturnToBattle)
      }
      screenId != null -> {
        store.dispatch(GoTo(screenId, false))
        store.dispatch(RemoveLastScreenId)
      }
      store.state.screen.current is Home -> {
        store.dispatch(GoBackOnHomeScreen)
      }
    }
  }
}
