/*
 * Reduces notification state as a queue: AddNotification appends at the end, RemoveNotification
 * drops the first entry, RemoveNotifications drops every entry that matches its filter.
 */
package tanks.client.lobby.redux.notification

import com.minofen.redux.Action

internal object NotificationActions {

    /**
     * Any other action returns the state unchanged, and each handled action returns a new copy
     * instead of changing the list.
     */
    fun reduce(action: Any, notifications: Notifications): Notifications {
        var newNotificationState = notifications
        if (action is AddNotification) {
            newNotificationState = newNotificationState.copy(notifications = (newNotificationState.notifications + action.notificationItem))
        } else if (action is RemoveNotification) {
            // On an empty list, drop(1) gives an empty list, so removal never fails.
            newNotificationState = newNotificationState.copy(notifications = newNotificationState.notifications.drop(1))
        } else if (action is RemoveNotifications) {
            newNotificationState = newNotificationState.copy(notifications = newNotificationState.notifications.filter { !action.filter(it) })
        }

        return newNotificationState
    }

    internal data class AddNotification(val notificationItem: Notification) : Action

    internal object RemoveNotification : Action

    internal data class RemoveNotifications(val filter: (Notification) -> Boolean) : Action {
        override fun toString(): String {
            return "RemoveNotifications"
        }
    }
}
