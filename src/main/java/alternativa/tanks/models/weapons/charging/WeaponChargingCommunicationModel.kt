package alternativa.tanks.models.weapons.charging

import alternativa.client.model.impl.Model
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.charging.WeaponChargingCommunicationModelBase

/**
 * Sends the local weapon's charging to the server and passes the remote weapons' charging on to
 * the weapon's [WeaponChargingListener] models.
 */
class WeaponChargingCommunicationModel : WeaponChargingCommunicationModelBase(), WeaponChargingCommunication {
    override fun startCharging(time: Int) {
        server.startCharging(time)
    }

    override fun finishCharging(time: Int) {
        server.finishCharging(time)
    }

    override fun handleChargingStart() {
        Model.currentObject.event(WeaponChargingListener::class).handleChargingStart()
    }

    override fun handleChargingFinish(durationMs: Int) {
        Model.currentObject.event(WeaponChargingListener::class).handleChargingFinish(durationMs)
    }
}
