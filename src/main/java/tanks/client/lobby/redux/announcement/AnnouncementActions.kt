/*
 * Reduces announcement actions into AnnouncementState and schedules announcement reloads. When run
 * as a thunk, Init cancels the pending update on the shared ui handler and posts a new one, so
 * only one task is kept in updateTask. reduce separately copies Init's items into state.
 */
package tanks.client.lobby.redux.announcement

import alternativa.ServiceDelegate
import alternativa.handler.HandlerTask
import alternativa.handler.PlatformHandler
import alternativa.types.currentTimeMillis

import com.minofen.redux.Action

import projects.tanks.multiplatform.panel.model.announcement.AnnouncementItemInfo

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.Thunk
import tanks.client.lobby.redux.navigation.NavigationRoot
import tanks.client.lobby.redux.shop.ShopItem

object AnnouncementActions {
    const val MAX_UPDATE_TIME = 10000L

    private val handler by ServiceDelegate<PlatformHandler>("ui")
    private var updateTask: HandlerTask? = null

    fun reduce(action: Any, state: AnnouncementState): AnnouncementState {
        var result = state
        when (action) {
            is ModelLoaded -> result = result.copy(modelLoaded = true)
            is Init -> result = result.copy(items = action.announcementItems)
            is Open -> result = result.copy(currentId = action.announcementItemId)
            is SetShopItem -> result = result.copy(shopItem = action.shopItem)
        }
        return result
    }

    object ModelLoaded : Action

    object Load : Action

    // Replaces any pending update with one that reloads announcements on the lobby home screen
    data class Init(val announcementItems: List<AnnouncementItemInfo>) : Thunk<Unit>({ store ->
        updateTask?.let { handler.removeTask(it) }

        /**
         * End dates in the future, or less than MAX_UPDATE_TIME in the past, qualify, and the
         * earliest wins. For example, at now 50,000 an end of 45,000 gives 5,000 < 10,000 and
         * qualifies, but 35,000 does not.
         */
        val closestTime = announcementItems.mapNotNull { it.endDate?.time }
            .filter { currentTimeMillis() - it < MAX_UPDATE_TIME }
            .minOrNull()
        closestTime?.let { time ->
            val task = HandlerTask {
                // The screen is checked when the task runs, so no reload happens if the user has
                // left Home.
                if (store.state.screen.current is NavigationRoot.Lobby.Home) {
                    store.dispatch(Load)
                }
            }
            handler.postDelayed(task, time - currentTimeMillis())
            updateTask = task
        }
    })

    data class SetShopItem(val shopItem: ShopItem? = null) : Action

    data class Open(val announcementItemId: Long) : Action

    data class ActionButtonClicked(val announcementItemId: Long) : Action

}
