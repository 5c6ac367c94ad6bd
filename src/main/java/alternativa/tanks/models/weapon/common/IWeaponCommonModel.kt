/*
 * Exposes a weapon's shared turret, force, highlight and buff data.
 */
package alternativa.tanks.models.weapon.common

interface IWeaponCommonModel {
    val commonData: WeaponCommonData
}
