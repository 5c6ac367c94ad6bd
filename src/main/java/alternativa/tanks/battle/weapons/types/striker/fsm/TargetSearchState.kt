/*
 * A child-machine state that polls for a target while the trigger is held. It installs itself as
 * the weapon's logic on enter and removes itself on exit. It reports either TargetFound or
 * Deactivation to the machine.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeapon
import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.aiming.fsm.TargetSelectionEvent
import alternativa.tanks.fsm.FsmState

/**
 * Looks for a target every frame while the trigger is pulled;
 * releasing the trigger deactivates target selection.
 */
class TargetSearchState(
    private val weapon: AimingWeapon
) : FsmState<TargetSelectionEvent>(), AimingWeaponLogic {
    /**
     * One instance is reused on every poll and handed to the TargetFound event, so no allocation
     * happens per frame.
     */
    private val lockResult = LockResult()

    override fun enter(e: TargetSelectionEvent) {
        // exitState must clear this registration, or the weapon would keep a stale logic after the
        // state is left.
        weapon.setStateLogic(this)
        weapon.weaponStatus = 1f
    }

    override fun update() {
        if (weapon.isTriggerPulled) {
            if (weapon.lockTarget(lockResult)) {
                // The search state always reports the target as new.
                fsm.handleEvent(TargetSelectionEvent.TargetFound(lockResult, true))
            }
        } else {
            // In TargetSelectionState this event leads to the cancelled state.
            fsm.handleEvent(TargetSelectionEvent.Deactivation)
        }
    }

    override fun exitState(e: TargetSelectionEvent) {
        weapon.clearStateLogic()
    }
}
