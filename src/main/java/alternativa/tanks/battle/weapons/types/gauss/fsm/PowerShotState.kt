/*
 * Fires the power shot on entry at the locked target and point, then raises Reload with the
 * power-shot reload time.
 */
package alternativa.tanks.battle.weapons.types.gauss.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.types.gauss.components.GaussWeapon
import alternativa.tanks.battle.weapons.types.gauss.fsm.GaussEvent.Reload
import alternativa.tanks.battle.weapons.types.gauss.fsm.GaussEvent.TargetLocked
import alternativa.tanks.fsm.FsmState

class PowerShotState(val weapon: GaussWeapon) : FsmState<GaussEvent>(), AimingWeaponLogic {

    private val lockResult = LockResult()

    override fun enter(e: GaussEvent) {
        // Entry must come from TargetLocked or this cast throws; the result is copied into this
        // state's own LockResult before firing.
        lockResult.copy((e as TargetLocked).lockResult)
        weapon.doPowerShot(lockResult.targetId, lockResult.localLockPoint)
        fsm.handleEvent(Reload(weapon.powerShotReloadDurationMs))
    }

    override fun update() {
    }
}
