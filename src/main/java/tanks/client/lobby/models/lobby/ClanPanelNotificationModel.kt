/*
 * Client side of the clan panel notification model; restriction time, added and removed callbacks
 * trigger no client action.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.clans.panel.notification.ClanPanelNotificationModelBase

class ClanPanelNotificationModel : ClanPanelNotificationModelBase() {
    override fun updateRestrictionTimeJoinClan(restrictionTimeJoinClanInSec: Int) {

    }

    override fun added() {

    }

    override fun removed() {

    }
}
