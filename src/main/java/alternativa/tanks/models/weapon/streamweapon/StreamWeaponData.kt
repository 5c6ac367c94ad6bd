/*
 * Holds stream weapon energy settings; only the discharge speed can change after construction.
 */
package alternativa.tanks.models.weapon.streamweapon

class StreamWeaponData(
    val energyCapacity: Float,
    var energyDischargeSpeed: Float,
    val energyRechargeSpeed: Float,
    val tickIntervalMsec: Int
)
