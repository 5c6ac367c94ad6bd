package alternativa.tanks.battle.weapons

import alternativa.tanks.entity.IEntityComponent

/**
 * A weapon with several barrels that fire in turn.
 */
interface BarreledWeapon : IEntityComponent {
    /** The barrel the next shot leaves from. */
    val nextBarrelIndex: Byte
}
