package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.IEntityComponent

/**
 * Bit-mask lock of turret and barrel rotation input: the direction follows input only while no bit
 * is set.
 */
interface WeaponDirectionController : IEntityComponent {
    fun lock(mask: Int)

    fun unlock(mask: Int)
}
