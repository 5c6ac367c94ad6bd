package alternativa.tanks.battle.weapons.components

import alternativa.tanks.entity.IEntityComponent

/**
 * A weapon's readiness for the HUD bars: the reload or energy fill, from 0 to 1.
 */
interface WeaponStatus : IEntityComponent {
    val weaponStatus: Float
}
