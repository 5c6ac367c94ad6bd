/*
 * Declares the shot and targeting notifications. Both shot callbacks take a time plus a nullable
 * static hit point, hit body and target hit point.
 */
package alternativa.tanks.models.weapon.shaft

import alternativa.math.Vector3
import alternativa.physics.Body

interface IShaftWeaponCallback {
    fun enteredInManualMode()
    fun onAimedShot(time: Int, staticHitPoint: Vector3?, target: Body?, targetHitPoint: Vector3?)
    fun onBeginEnergyDrain(time: Int)
    fun onManualTargetingStart()
    fun onManualTargetingStop()
    fun onQuickShot(time: Int, staticHitPoint: Vector3?, target: Body?, targetHitPoint: Vector3?)
}
