/*
 * Contract for components that write local barrel, muzzle and laser positions into a Vector3 the
 * caller supplies, and return GlobalGunParams for a barrel, barrel 0 by default, or for the laser.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.math.Matrix4
import alternativa.math.Vector3
import alternativa.tanks.entity.IEntityComponent
import alternativa.tanks.models.weapon.GlobalGunParams

interface GunParamsCalculator : IEntityComponent {
    fun getLocalBarrelOrigin(barrelIndex: Byte, result: Vector3)
    fun getLocalMuzzlePosition(barrelIndex: Byte, result: Vector3)
    fun getLocalLaserPosition(result: Vector3)
    fun getBarrelParams(barrelIndex: Byte = 0): GlobalGunParams
    fun getLaserParams(): GlobalGunParams
    val interpolatedMatrix: Matrix4
}
