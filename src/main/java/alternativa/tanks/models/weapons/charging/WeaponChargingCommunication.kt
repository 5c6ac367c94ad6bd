package alternativa.tanks.models.weapons.charging

/**
 * Tells the server that the local weapon started or finished charging, at physics time [time].
 */
interface WeaponChargingCommunication {
    fun startCharging(time: Int)

    fun finishCharging(time: Int)
}
