/*
 * Holds the lock on one target while the trigger is held, counting the lock time down as long as
 * the target stays locked. Each update does one of four things. It advances the lock and reports
 * the new lock point, or it completes into a locked-target event. It reports the lock lost, or it
 * stops aiming when the trigger is released. Every outcome sends its message before the state is
 * left.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.aiming.messages.LockCompleteMessage
import alternativa.tanks.battle.weapons.aiming.messages.LockLost
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.striker.messages.StartLockingMessage
import alternativa.tanks.battle.weapons.types.striker.messages.UpdateLockMessage
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.fsm.FsmState

class LockingState(private val ctx: TerminatorWeapon, private val durationMs: Int) : FsmState<StrikerEvent>(), AimingWeaponLogic {

    private var prevTime: Int = 0
    private var remainingLockTime: Float = 0f
    private val lockResult: LockResult = LockResult()

    override fun enter(e: StrikerEvent) {
		val found = e as StrikerEvent.TargetFound
        prevTime = ctx.time
        // A regained target keeps the time left from the earlier attempt, so the lock resumes
        // rather than restarts.
        if (found.isNewTarget) {
            remainingLockTime = durationMs.toFloat()
        }
        lockResult.copy(found.lockResult)
		ctx.setStateLogic(this)
		ctx.sendEntityMessage(StartLockingMessage(lockResult.targetId, lockResult.globalLockPoint, found.isNewTarget))
    }

    override fun update() {
        if (ctx.isTriggerPulled) {
            if (ctx.lockTarget(lockResult, lockResult.targetId)) {
                // Time is taken in ticks. With 1000 ms total and a 100 ms tick, 900 remains and
                // the status shows 0.9.
                remainingLockTime -= ctx.time - prevTime
                prevTime = ctx.time
                ctx.weaponStatus = remainingLockTime / durationMs
                if (remainingLockTime <= 0) {
					ctx.sendEntityMessage(LockCompleteMessage)
                    exit(StrikerEvent.TargetLocked(lockResult))
                } else {
					ctx.sendEntityMessage(UpdateLockMessage(lockResult.globalLockPoint))
                }
            } else {
				ctx.sendEntityMessage(LockLost)
                exit(StrikerEvent.TargetLockLost(lockResult.targetId))
            }
        } else {
			ctx.sendEntityMessage(StopAimingMessage)
            exit(StrikerEvent.Deactivation)
        }
    }

    private fun exit(event: StrikerEvent) {
        // The logic is cleared before the event is handed on, so a next state that installs its
        // own logic during that call keeps it.
        ctx.clearStateLogic()
        fsm!!.handleEvent(event)
    }
}
