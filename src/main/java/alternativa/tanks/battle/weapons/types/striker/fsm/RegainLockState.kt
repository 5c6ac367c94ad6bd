/*
 * Gives a lost target a limited time to be locked again while the trigger stays held. Entry from
 * TargetLockLost keeps only the target id and sets a deadline. On each update a successful
 * lockTarget sends TargetFound with isNewTarget false, so the locking countdown resumes instead of
 * restarting. Releasing the trigger sends Deactivation. Passing the deadline or losing target
 * validity sends LockFailed and then TargetLockFailed.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeapon
import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.aiming.fsm.TargetSelectionEvent
import alternativa.tanks.battle.weapons.aiming.fsm.TargetSelectionEvent.Deactivation
import alternativa.tanks.battle.weapons.aiming.fsm.TargetSelectionEvent.TargetFound
import alternativa.tanks.battle.weapons.aiming.fsm.TargetSelectionEvent.TargetLockFailed
import alternativa.tanks.battle.weapons.aiming.fsm.TargetSelectionEvent.TargetLockLost
import alternativa.tanks.battle.weapons.aiming.messages.LockFailed
import alternativa.tanks.fsm.FsmState

class RegainLockState(private val weapon: AimingWeapon) : FsmState<TargetSelectionEvent>(), AimingWeaponLogic {

    private val lockResult = LockResult()
    private var lockRegainDeadline = 0

    override fun enter(e: TargetSelectionEvent) {
        require(e is TargetLockLost)
        lockResult.targetId = e.targetId
        // Absolute deadline, e.g. time 5000 with a 1500 ms allowance gives 6500; reaching it
        // counts as failure.
        lockRegainDeadline = weapon.time + weapon.maxLockRegainTimeMs

        weapon.setStateLogic(this)
    }

    override fun update() {
        if (!weapon.isTriggerPulled) {
            fsm.handleEvent(Deactivation)
            return
        }
        val targetPresent = weapon.time < lockRegainDeadline && weapon.isValidTarget(lockResult.targetId!!)
        if (targetPresent) {
            // If the target is valid but lockTarget fails, nothing happens and the attempt repeats
            // on the next update until the deadline.
            if (weapon.lockTarget(lockResult, lockResult.targetId)) {
                fsm.handleEvent(TargetFound(lockResult, false))
            }
        } else {
            sendLockFailed()
            fsm.handleEvent(TargetLockFailed)
        }
    }

    override fun exitState(e: TargetSelectionEvent) {
        weapon.clearStateLogic()
    }

    private fun sendLockFailed() {
        weapon.weaponEntity.send(LockFailed)
    }

}
