/*
 * A WeaponChargingCommunication whose start and finish calls do nothing; the companion holds a
 * shared, reassignable instance.
 */
package alternativa.tanks.models.weapons.charging

class DummyWeaponChargingCommunication : WeaponChargingCommunication {
    override fun startCharging(time: Int) = Unit

    override fun finishCharging(time: Int) = Unit

    companion object {
        var INSTANCE: DummyWeaponChargingCommunication = DummyWeaponChargingCommunication()
    }
}
