/*
 * Exposes the energy and tick settings of a stream weapon.
 */
package alternativa.tanks.models.weapon.streamweapon

interface IStreamWeaponModel {
    val streamWeaponData: StreamWeaponData
}
