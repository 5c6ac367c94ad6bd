/*
 * Declares a callback for a finished discrete shot, taking the shooter, shot direction and
 * per-target hits.
 */
package alternativa.tanks.models.weapons.discrete

import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.common.discrete.TargetHit

interface DiscreteWeaponListener {
    fun onShot(shooter: IGameObject, direction: Vector3, targets: List<TargetHit>)
}
