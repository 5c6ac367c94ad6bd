/*
 * Rebuilds each category's garage notification from the home state, dispatching one show or hide
 * action per category.
 */
package tanks.client.lobby.redux.section

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.Thunk

class UpdateCategoryNotifications : Thunk<Unit>({ store ->
    ItemViewCategoryEnum.values().forEach {
        // New items win: a category in both sets shows NEW, not DISCOUNT.
        when {
            store.state.home.newItemNotifications.contains(it) -> store.dispatch(ShowGarageNotification(it, NotificationType.NEW))
            store.state.home.discountNotifications.contains(it) -> store.dispatch(ShowGarageNotification(it, NotificationType.DISCOUNT))
            else -> store.dispatch(HideGarageNotification(it))
        }
    }
})
