/*
 * Reducer and actions for the quests slice. reduce takes any action plus the current Quests and
 * returns a new copy, or the same instance when the action does not concern quests. Picking a
 * category also dispatches a QuestsChangeCategory event through the gateway's store. Navigating to
 * the Quests screen can preset the category.
 */
package tanks.client.lobby.redux.quests

import alternativa.ServiceDelegate

import com.minofen.redux.Action
import com.minofen.redux.model.ReduxToModelGateway

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.navigation.NavigationActions
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.navigation.ScreenId

object QuestsActions {
    private val gateway by ServiceDelegate<ReduxToModelGateway<TOState>>()

    data class SelectCategory(val category: QuestsCategory) : Action
    data class SetNotCompletedQuests(val isNotCompletedQuests: Boolean) : Action

    object DoLoadQuestsData : Action

    /**
     * Carries the screen shown when the category changed, the category before the change and the
     * category after it.
     */
    data class QuestsChangeCategory(val previousScreen: ScreenId, val previousQuests: QuestsCategory?, val currentQuests: QuestsCategory) : Action

    /**
     * Never mutates quests; changed fields come back through copy.
     */
    fun reduce(action: Any, quests: Quests) = when (action) {
        is SelectCategory -> {
            // Dispatched from inside the reducer, before the new category is returned, so
            // previousQuests still holds the old category.
            gateway.dispatch(QuestsChangeCategory(
                gateway.store.state.screen.current,
                quests.currentCategory,
                action.category))

            quests.copy(currentCategory = action.category)
        }

        is SetNotCompletedQuests -> quests.copy(isNotCompletedQuests = action.isNotCompletedQuests)

        // Only the exact Quests screen class is matched
        is NavigationActions.GoTo -> when (action.screen::class) {
            // A Quests screen whose section is null leaves the state unchanged.
            NavigationRoot.Lobby.Quests::class -> (action.screen as NavigationRoot.Lobby.Quests).section?.let {
                quests.copy(currentCategory = it)
            } ?: quests
            else -> quests
        }

        else -> quests
    }
}
