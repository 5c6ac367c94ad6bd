/*
 * Aiming logic whose update does nothing, usable as an idle state.
 */
package alternativa.tanks.battle.weapons.aiming

object EmptyAimingWeaponLogic : AimingWeaponLogic {
    override fun update() {}
}
