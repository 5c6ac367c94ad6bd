package tanks.client.lobby.redux.battle.hud

import tanks.client.lobby.redux.notification.Notification

/**
 * The close button has an empty listener; only yes acts.
 */
class BattlePauseNotificationItem(
    text: String,
    timer: Long? = null,
    buttonYesListener: (() -> Unit)? = null
) : Notification(
    text = text,
    timeInMs = timer,
    buttonCloseListener = {},
    buttonYesListener = buttonYesListener
)
