/*
 * Receives targeted shots, naming the target only by its id.
 */
package alternativa.tanks.models.weapons.shell

import alternativa.math.Vector3

interface TargetShellWeaponListener {

    fun onShotWithTarget(barrelIndex: Byte, shotId: Int, direction: Vector3, targetId: Long, localTargetPoint: Vector3)
}
