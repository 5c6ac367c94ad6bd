/*
 * Receives stream fire start and stop, and updates of hit targets with direction.
 */
package alternativa.tanks.models.weapons.stream

import alternativa.math.Vector3

interface StreamWeaponListener {

    fun onStart()

    fun onStop()

    fun onTargetsUpdated(direction: Vector3, targets: List<TargetHitPosition>)
}
