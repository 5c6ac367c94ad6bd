/*
 * On entry, this target-selection state forwards a fixed cancellation event to an outer state
 * machine. The outer machine is fetched through the provider only at entry, and update does
 * nothing.
 */
package alternativa.tanks.battle.weapons.aiming.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.fsm.FsmState
import alternativa.tanks.fsm.StateMachine

class CancelledState<OuterFSMEvent : Any>(
        private val outerFsmProvider: () -> StateMachine<OuterFSMEvent>,
        private val cancelledEvent: OuterFSMEvent
) : FsmState<TargetSelectionEvent>(), AimingWeaponLogic {
    override fun enter(e: TargetSelectionEvent) {
        outerFsmProvider().handleEvent(cancelledEvent)
    }

    override fun update() {}
}
