/*
 * Builds garage badges for every item view category from the home state. A category listed in
 * newItemNotifications gets a NEW badge. Otherwise each upgrade entry for that category dispatches
 * its own action: UPGRADED, UPGRADING with an end time, or a hide. A category with no upgrade
 * entries dispatches nothing.
 */
package tanks.client.lobby.redux.section

import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.Thunk
import java.util.concurrent.TimeUnit

class UpdateNotification() : Thunk<Unit>({ store ->
    ItemViewCategoryEnum.values().forEach {
        if (it in store.state.home.newItemNotifications) {
            // NEW takes precedence, so upgrade entries for a category with new items are not
            // examined.
            store.dispatch(ShowGarageNotification(it, NotificationData(NotificationType.NEW, 0L)))
        } else {
            val availableUpgradeForCategory = store.state.home.availableUpgradeNotification.filter { notification ->
                notification.category == it
            }
            availableUpgradeForCategory.forEach { notificationItem ->
                if(notificationItem.available) {
                    store.dispatch(ShowGarageNotification(it, NotificationData(NotificationType.UPGRADED, 0L)))
                } else if(notificationItem.timeToEndUpgradeInSec > 0L) {
                    // Turns the remaining seconds into an absolute deadline in epoch milliseconds,
                    // e.g. 90 s left at time T gives T + 90000.
                    val time = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(notificationItem.timeToEndUpgradeInSec)
                    store.dispatch(ShowGarageNotification(it, NotificationData(NotificationType.UPGRADING, time)))
                } else {
                    // Reached by an entry that is not available and has zero or negative time
                    // left.
                    store.dispatch(HideGarageNotification(it))
                }
            }
        }
    }
})
