/*
 * Counts down a lock on one target while checking on each update that the target can still be
 * locked. A TargetFound event starts it, and the countdown restarts only when the target is new,
 * so a regained lock resumes from the time that was left. Each update ends in exactly one outcome:
 * Deactivation when the trigger is released, LockLost then TargetLockLost when the lock breaks,
 * LockCompleteMessage then TargetLocked when the time runs out, or otherwise an UpdateLockMessage
 * with the current lock point. The weapon entity receives each message before the state machine
 * handles the matching event.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.math.Vector3
import alternativa.tanks.battle.weapons.aiming.AimingWeapon
import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.aiming.fsm.TargetSelectionEvent
import alternativa.tanks.battle.weapons.aiming.fsm.TargetSelectionEvent.Deactivation
import alternativa.tanks.battle.weapons.aiming.fsm.TargetSelectionEvent.TargetFound
import alternativa.tanks.battle.weapons.aiming.fsm.TargetSelectionEvent.TargetLockLost
import alternativa.tanks.battle.weapons.aiming.fsm.TargetSelectionEvent.TargetLocked
import alternativa.tanks.battle.weapons.aiming.messages.LockCompleteMessage
import alternativa.tanks.battle.weapons.aiming.messages.LockLost
import alternativa.tanks.battle.weapons.types.striker.messages.StartLockingMessage
import alternativa.tanks.battle.weapons.types.striker.messages.UpdateLockMessage
import alternativa.tanks.fsm.FsmState

/**
 * This state simultaneously waits for lock to complete and tracks target status.
 */
class LockingState(private val weapon: AimingWeapon) : FsmState<TargetSelectionEvent>(), AimingWeaponLogic {

    private val lockResult = LockResult()
    /**
     * Milliseconds still needed; kept unchanged across a regain so the lock continues where it
     * stopped.
     */
    private var remainingLockTime = 0
    /**
     * Weapon time at the previous update; enter resets it so time spent in other states is not
     * deducted.
     */
    private var prevTime = 0

    override fun enter(e: TargetSelectionEvent) {
        require(e is TargetFound)
        prevTime = weapon.time
        if (e.isNewTarget) {
            remainingLockTime = weapon.targetLockDurationMs
        }
        lockResult.copy(e.lockResult)

        weapon.setStateLogic(this)
        sendLockStart(lockResult.targetId!!, lockResult.globalLockPoint!!, e.isNewTarget)
    }

    override fun update() {
        if (!weapon.isTriggerPulled) {
            fsm.handleEvent(Deactivation)
            return
        }
        if (!weapon.lockTarget(lockResult, lockResult.targetId)) {
            sendLockLost()
            fsm.handleEvent(TargetLockLost(lockResult.targetId!!))
            return
        }
        // Elapsed time is deducted per update, e.g. 1000 ms remaining and 250 ms since the last
        // update leaves 750.
        remainingLockTime -= weapon.time - prevTime
        prevTime = weapon.time

        // Status falls from 1 toward 0 as the lock nears completion; 750 of 1000 gives 0.75.
        weapon.weaponStatus = remainingLockTime.toFloat() / weapon.targetLockDurationMs
        if (remainingLockTime <= 0) {
            sendLockComplete()
            fsm.handleEvent(TargetLocked(lockResult))
        } else {
            sendLockUpdate(lockResult.globalLockPoint!!)
        }
    }

    private fun sendLockStart(targetId: Long, globalLockPoint: Vector3, isNewTarget: Boolean) {
        weapon.weaponEntity.send(StartLockingMessage(targetId, globalLockPoint, isNewTarget))
    }

    private fun sendLockUpdate(globalLockPoint: Vector3) {
        weapon.weaponEntity.send(UpdateLockMessage(globalLockPoint))
    }

    private fun sendLockComplete() {
        weapon.weaponEntity.send(LockCompleteMessage)
    }

    private fun sendLockLost() {
        weapon.weaponEntity.send(LockLost)
    }

    override fun exitState(e: TargetSelectionEvent) {
        weapon.clearStateLogic()
    }
}
