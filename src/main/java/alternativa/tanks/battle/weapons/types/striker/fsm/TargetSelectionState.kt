/*
 * An outer-machine state that runs a nested TargetSelectionEvent machine for the whole time it is
 * active. enter sends StartAimingMessage and then starts the child machine with Activation.
 * exitState stops the child machine first and then sends StopAimingMessage, which reverses that
 * order. The child's cancelled and locked states report back out. They do so through the outer
 * fsm, using either the given cancelledEvent or an event built from the LockResult.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeapon
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.aiming.fsm.CancelledState
import alternativa.tanks.battle.weapons.aiming.fsm.TargetLockedState
import alternativa.tanks.battle.weapons.aiming.fsm.TargetSelectionEvent
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.fsm.FsmState
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilderImpl

class TargetSelectionState<OuterFSMEvent : Any>(
    private val weapon: AimingWeapon,
    private val targetLockedEventConstructor: (LockResult) -> OuterFSMEvent,
    cancelledEvent: OuterFSMEvent
) : FsmState<OuterFSMEvent>() {
    private val childStateMachine: StateMachine<TargetSelectionEvent>

    /**
     * Only forwards to the child machine, so tracing covers the nested transitions and not this
     * state's own ones.
     */
    var traceTransitions: Boolean
        get() = childStateMachine.traceTransitions
        set(value) {
            childStateMachine.traceTransitions = value
        }

    init {
        val builder = StateMachineBuilderImpl<TargetSelectionEvent>()
        val targetSearchState = builder.addState(TargetSearchState(weapon))
        val lockingState = builder.addState(LockingState(weapon))
        val regainLockState = builder.addState(RegainLockState(weapon))
        val cancelledState = builder.addState(
            CancelledState({ fsm }, cancelledEvent)
        )
        val targetLockedState = builder.addState(
            TargetLockedState({ fsm }, targetLockedEventConstructor)
        )
        // Search moves to locking on a find and is cancelled when the trigger is released.
        builder.from(targetSearchState) {
            on(lockingState, TargetSelectionEvent.TargetFound::class)
            on(cancelledState, TargetSelectionEvent.Deactivation::class)
        }
        // Locking either succeeds, or hands a lost lock to the regain state.
        builder.from(lockingState) {
            on(targetLockedState, TargetSelectionEvent.TargetLocked::class)
            on(regainLockState, TargetSelectionEvent.TargetLockLost::class)
            on(cancelledState, TargetSelectionEvent.Deactivation::class)
        }
        // Regaining returns to locking on a new find, or falls back to a full search when it
        // fails. Locked and cancelled have no outgoing transitions here.
        builder.from(regainLockState) {
            on(lockingState, TargetSelectionEvent.TargetFound::class)
            on(targetSearchState, TargetSelectionEvent.TargetLockFailed::class)
            on(cancelledState, TargetSelectionEvent.Deactivation::class)
        }
        childStateMachine = builder.build("StrikerTargetSelection")
    }

    override fun enter(e: OuterFSMEvent) {
        weapon.weaponEntity.send(StartAimingMessage)
        childStateMachine.start(0, TargetSelectionEvent.Activation)
    }

    override fun exitState(e: OuterFSMEvent) {
        // Stopped is passed so that the nested states can tell a forced stop apart from their own
        // events.
        childStateMachine.stop(TargetSelectionEvent.Stopped)
        weapon.weaponEntity.send(StopAimingMessage)
    }
}
