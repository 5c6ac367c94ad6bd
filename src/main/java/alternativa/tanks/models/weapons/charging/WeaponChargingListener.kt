package alternativa.tanks.models.weapons.charging

/**
 * Told when a remote player's weapon started or finished charging.
 */
interface WeaponChargingListener {
    fun handleChargingStart()

    fun handleChargingFinish(durationMs: Int)
}
