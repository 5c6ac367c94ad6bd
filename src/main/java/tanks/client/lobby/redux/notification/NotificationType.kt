/*
 * The two levels a Notification can carry; INFO is its default.
 */
package tanks.client.lobby.redux.notification

enum class NotificationType {
    WARNING,
    INFO
}
