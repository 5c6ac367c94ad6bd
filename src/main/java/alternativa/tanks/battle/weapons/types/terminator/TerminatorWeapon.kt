/*
 * Declares what the Terminator aiming logic needs from its weapon: stun and trigger state, status
 * value, physics time, target locking and validation, guided rocket firing from a lock point,
 * closing the launchers, and reading the current primary barrel. TerminatorLocalWeapon implements
 * it and passes itself to TerminatorFsm.create.
 */
package alternativa.tanks.battle.weapons.types.terminator

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.aiming.AimingWeapon
import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.entity.EntityMessage

interface TerminatorWeapon : AimingWeapon {
    val isStunned: Boolean
    override fun setStateLogic(logic: AimingWeaponLogic)
    fun sendEntityMessage(message: EntityMessage)
    fun shotGuidedRocket(targetId: Long, localLockPoint: Vector3)
    override fun clearStateLogic()
    override fun lockTarget(lockResult: LockResult, currentTargetId: Long?): Boolean
    override fun isValidTarget(targetId: Long): Boolean
    override val isTriggerPulled: Boolean
    override var weaponStatus: Float
    override val time: Int
    val canShoot: Boolean
    val currentPrimaryBarrel: Int
    fun closeRocketLauncher()
}
