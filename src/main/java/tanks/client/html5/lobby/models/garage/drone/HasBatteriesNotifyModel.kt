/*
 * Accepts battery-presence notifications and discards them, because the setHasBatteries override
 * has an empty body.
 */
package tanks.client.html5.lobby.models.garage.drone

import projects.tanks.multiplatform.garage.models.item.drone.HasBatteriesNotifyModelBase

class HasBatteriesNotifyModel : HasBatteriesNotifyModelBase() {

    override fun setHasBatteries(hasBatteries: Boolean) { }

}
