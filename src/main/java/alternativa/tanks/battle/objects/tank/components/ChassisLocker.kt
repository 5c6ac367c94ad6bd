package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.entity.IEntityComponent

/**
 * Bit-mask lock of chassis control: each locker owns a bit, and the chassis answers control input
 * only while no bit is set.
 */
interface ChassisLocker : IEntityComponent {
    fun lock(bits: Int)

    fun unlock(bits: Int)
}
