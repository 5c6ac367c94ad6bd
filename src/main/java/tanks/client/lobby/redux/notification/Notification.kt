/*
 * Holds one notification's text, optional time in milliseconds, type (INFO by default) and
 * optional yes and close callbacks.
 */
package tanks.client.lobby.redux.notification

open class Notification(val text: String,
                        val timeInMs: Long? = null,
                        val notificationType: NotificationType = NotificationType.INFO,
                        val buttonYesListener: (() -> Unit)? = null,
                        val buttonCloseListener: (() -> Unit)? = null)
