/*
 * Exposes the distance damage falloff settings of a weapon.
 */
package alternativa.tanks.models.weapon.weakening

interface IWeaponWeakeningModel {
    val distanceWeakening: DistanceWeakening
}
