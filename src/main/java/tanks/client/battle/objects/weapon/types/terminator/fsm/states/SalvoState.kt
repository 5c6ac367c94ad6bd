/*
 * Fires a set number of guided rockets at the locked target, spaced by a launch interval. It then
 * closes the launcher and requests a reload. A stun during the salvo also requests the reload
 * straight away.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.fsm.FsmState

class SalvoState(private val ctx: TerminatorWeapon, private val rocketsCount: Int, private val launchIntervalMs: Int, private val reloadTimeMs: Int) : FsmState<StrikerEvent>(), AimingWeaponLogic {

    private var nextLaunchTime: Int = 0
    private var rocketsLeft: Int = 0
    private val lockResult: LockResult = LockResult()

    override fun enter(e: StrikerEvent) {
        val locked = e as StrikerEvent.TargetLocked
        lockResult.copy(locked.lockResult)
        rocketsLeft = rocketsCount
        // The first rocket leaves on the first update. With 3 rockets and 200 ms spacing, they
        // launch at 0, 200 and 400 ms.
        nextLaunchTime = ctx.time
        ctx.setStateLogic(this)
    }

    override fun update() {
        if (ctx.time >= nextLaunchTime) {
            nextLaunchTime = ctx.time + launchIntervalMs
            ctx.shotGuidedRocket(lockResult.targetId, lockResult.localLockPoint)
            rocketsLeft--
            if (rocketsLeft == 0) {
                ctx.closeRocketLauncher()
                fsm!!.handleEvent(StrikerEvent.Reload(reloadTimeMs))
            }
        }
    }

    override fun exitState(e: StrikerEvent) {
        // Leaving the state removes its update logic.
        ctx.clearStateLogic()
    }

    override fun handleEvent(e: StrikerEvent) {
        if (e is StrikerEvent.Stunned) fsm!!.handleEvent(StrikerEvent.Reload(reloadTimeMs))
    }
}
