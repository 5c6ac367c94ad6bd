/*
 * Fires a salvo of guided rockets at a locked target, one at a time. The lock data is copied on
 * entry, and the first rocket fires on the first update. Each rocket schedules the next one a
 * launch interval later. After the last rocket the state sends Reload with the salvo reload
 * duration.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.types.striker.components.StrikerWeapon
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent.Reload
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent.TargetLocked
import alternativa.tanks.fsm.FsmState

class SalvoShotState(private val weapon: StrikerWeapon) : FsmState<StrikerEvent>(), AimingWeaponLogic {

    private var nextLaunchTime = 0
    private var rocketsLeft = 0
    private val lockResult = LockResult()

    override fun enter(e: StrikerEvent) {
        require(e is TargetLocked)
        lockResult.copy(e.lockResult)
        rocketsLeft = weapon.salvoRocketsCount
        // Set to the current time so the first rocket goes out on the first update, without
        // waiting one interval.
        nextLaunchTime = weapon.time
        weapon.setStateLogic(this)
    }

    override fun update() {
        if (weapon.time >= nextLaunchTime) {
            // At most one rocket per update; the next time is measured from this update, so a late
            // update shifts later launches too.
            nextLaunchTime = weapon.time + weapon.salvoLaunchIntervalMs
            weapon.shootGuidedRocket(lockResult.targetId!!, lockResult.localLockPoint!!)
            --rocketsLeft
            if (rocketsLeft == 0) {
                fsm.handleEvent(Reload(weapon.salvoReloadDurationMs))
            }
        }
    }

    override fun exitState(e: StrikerEvent) {
        weapon.clearStateLogic()
    }
}
