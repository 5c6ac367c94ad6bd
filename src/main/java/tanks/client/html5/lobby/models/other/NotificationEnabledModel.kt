/*
 * Uses the notification-enabled model base unchanged and adds no behaviour.
 */
package tanks.client.html5.lobby.models.other

import projects.tanks.multiplatform.users.model.switchbattleinvite.NotificationEnabledModelBase

class NotificationEnabledModel : NotificationEnabledModelBase()
