/*
 * On entry, this target-selection state turns the entering event's lock result into an
 * outer-machine event and hands it to that machine. update does nothing.
 */
package alternativa.tanks.battle.weapons.aiming.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.fsm.FsmState
import alternativa.tanks.fsm.StateMachine

class TargetLockedState<OuterFSMEvent: Any>(
    private val outerFsmProvider: () -> StateMachine<OuterFSMEvent>,
    private val converter: (LockResult) -> OuterFSMEvent
) : FsmState<TargetSelectionEvent>(), AimingWeaponLogic {
    override fun enter(e: TargetSelectionEvent) {
        // The cast assumes this state is only entered via TargetLocked, and any other event throws
        // ClassCastException.
        outerFsmProvider().handleEvent(converter((e as TargetSelectionEvent.TargetLocked).lockResult))
    }

    override fun update() {}
}
