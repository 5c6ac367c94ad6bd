package alternativa.tanks.battle.weapons.aiming

/**
 * The per-tick logic of the aiming state an [AimingWeapon] is in; the weapon calls [update] once a tick.
 */
interface AimingWeaponLogic {
    fun update()
}
