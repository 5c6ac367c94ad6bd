/*
 * Notification state: the queued notifications, empty by default, replaced by copies.
 */
package tanks.client.lobby.redux.notification

data class Notifications(val notifications: List<Notification> = emptyList())
