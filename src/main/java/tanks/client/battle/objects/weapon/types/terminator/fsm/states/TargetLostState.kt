/*
 * Gives a lost target a limited window to be locked again while the trigger stays held. Success
 * returns to locking as a known target. An invalid target, an expired window or a released trigger
 * ends the attempt and stops aiming.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.fsm.FsmState

class TargetLostState(private val ctx: TerminatorWeapon, private val maxLockRegainTimeMs: Int) : FsmState<StrikerEvent>(), AimingWeaponLogic {

	private var lockRegainTimeEnd: Int = 0
	private val lockResult: LockResult = LockResult()

	override fun enter(e: StrikerEvent) {
		val lost = e as StrikerEvent.TargetLockLost
		if (ctx.isValidTarget(lost.targetId)) {
			lockResult.targetId = lost.targetId
			// Example: entered at 5000 ms with a 1000 ms window, relocking must succeed before
			// 6000 ms.
			lockRegainTimeEnd = ctx.time + maxLockRegainTimeMs
			ctx.setStateLogic(this)
		} else {
			exit(StrikerEvent.TargetLockFailed, true)
		}
	}

	override fun update() {
		if (ctx.isTriggerPulled) {
			if (lockRegainTimeEnd > ctx.time && ctx.isValidTarget(lockResult.targetId)) {
				if (ctx.lockTarget(lockResult, lockResult.targetId)) {
					// Aiming keeps running here, because locking continues.
					exit(StrikerEvent.TargetFound(lockResult, false), false)
				}
			} else {
				ctx.weaponStatus = 1f
				exit(StrikerEvent.TargetLockFailed, true)
			}
		} else {
			exit(StrikerEvent.Deactivation, true)
		}

	}

	private fun exit(event: StrikerEvent, lockingStopped: Boolean) {
		ctx.clearStateLogic()
		if (lockingStopped) {
			ctx.sendEntityMessage(StopAimingMessage)
		}
		fsm!!.handleEvent(event)
	}
}
