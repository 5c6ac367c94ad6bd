/*
 * Client side of the clan notifier model; received lists of notifier data trigger no action here.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.clans.notifier.ClanNotifierData
import projects.tanks.multiplatform.clans.notifier.ClanNotifierModelBase

class ClanNotifierModel : ClanNotifierModelBase() {
    override fun sendData(userData: List<ClanNotifierData>) {

    }
}
