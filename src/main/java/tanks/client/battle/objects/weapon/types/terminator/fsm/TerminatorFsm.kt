/*
 * Builds the state machine that runs this weapon's firing cycle. After activation the weapon
 * either charges and fires a primary shot, or searches for a target and fires a secondary salvo
 * once it locks on; both paths end in reload and then return to idle. A stun during idle,
 * activation, charge or target search leads to a stun state that returns to idle when the stun
 * expires. A stun during reload instead leads to a pause state that resumes the reload.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeapon
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.striker.fsm.TargetSelectionState
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.fsm.StateMachine
import alternativa.tanks.fsm.StateMachineBuilderImpl

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.terminator.TerminatorCC

import tanks.client.battle.objects.weapon.types.terminator.fsm.events.PrimaryChargeEvent
import tanks.client.battle.objects.weapon.types.terminator.fsm.events.PrimaryShotEvent
import tanks.client.battle.objects.weapon.types.terminator.fsm.states.ActivationState
import tanks.client.battle.objects.weapon.types.terminator.fsm.states.ChargeState
import tanks.client.battle.objects.weapon.types.terminator.fsm.states.IdleState
import tanks.client.battle.objects.weapon.types.terminator.fsm.states.ReloadPauseState
import tanks.client.battle.objects.weapon.types.terminator.fsm.states.ReloadState
import tanks.client.battle.objects.weapon.types.terminator.fsm.states.SalvoState
import tanks.client.battle.objects.weapon.types.terminator.fsm.states.ShotState
import tanks.client.battle.objects.weapon.types.terminator.fsm.states.StunState

/**
 * The idle and reload state indices live on this shared object and stay 0 until create runs. Each
 * call overwrites them, so with several weapons they hold the values from the last one built.
 */
object TerminatorFsm {
    var idleState = 0
    var reloadState = 0

    fun create(
        context: TerminatorWeapon,
        primaryReloadTimeMs: Int,
        initParams: TerminatorCC
    ): StateMachine<StrikerEvent> {
        val builder = StateMachineBuilderImpl<StrikerEvent>()
        // addState returns an Int handle, and the transitions below refer to states by that
        // handle.
        idleState = builder.addState(IdleState(context))
        val activationState = builder.addState(ActivationState(context, initParams.primaryCC.chargingTimeMsec))
        // The shot state's reload time comes from the caller's argument, not from initParams.
        val shotState = builder.addState(ShotState(context, primaryReloadTimeMs))
        // The cast throws ClassCastException if context does not implement AimingWeapon. The
        // lambda wraps each LockResult into the TargetLocked event that the transition to the
        // salvo state listens for. Transition tracing is switched on only for this state.
        val targetSearchState = builder.addState(
            TargetSelectionState(
                context as AimingWeapon,
                { result: LockResult ->
                    StrikerEvent.TargetLocked(
                        result
                    )
                }, StrikerEvent.Deactivation
            ).also { it.traceTransitions = true })
        val salvoState = builder.addState(
            SalvoState(
                context,
                initParams.secondaryCC.salvoSize,
                initParams.secondaryCC.timeBetweenShotsOfSalvo,
                initParams.secondaryCC.salvoReloadTime
            )
        )
        // Shot and salvo both move into this one reload state, so the primary path also waits for
        // the secondary salvoReloadTime here.
        reloadState = builder.addState(ReloadState(context, initParams.secondaryCC.salvoReloadTime))

        val chargeState = builder.addState(ChargeState(context))
        val stunState = builder.addState(StunState(context))
        val reloadPauseState = builder.addState(ReloadPauseState(context))

        builder.from(idleState) {
            on(activationState, StrikerEvent.Activation::class)
            on(stunState, StrikerEvent.Stunned::class)
        }
        builder.from(activationState) {
            on(chargeState, PrimaryChargeEvent::class)
            on(targetSearchState, StrikerEvent.StartTargetSearch::class)
            on(stunState, StrikerEvent.Stunned::class)
        }
        builder.from(chargeState) {
            on(shotState, PrimaryShotEvent::class)
            on(idleState, StrikerEvent.Deactivation::class)
            on(stunState, StrikerEvent.Stunned::class)
        }
        // Shot and salvo list only a Reload transition, so a Stunned event is not mapped while
        // they are active.
        builder.from(shotState) {
            on(reloadState, StrikerEvent.Reload::class)
        }
        builder.from(targetSearchState) {
            on(salvoState, StrikerEvent.TargetLocked::class)
            on(idleState, StrikerEvent.Deactivation::class)
            on(stunState, StrikerEvent.Stunned::class)
        }
        builder.from(salvoState) {
            on(reloadState, StrikerEvent.Reload::class)
        }
        // Sending a stun to the pause state rather than the stun state means StunExpired returns
        // to reload instead of skipping straight to idle.
        builder.from(reloadState) {
            on(idleState, StrikerEvent.StateComplete::class)
            on(reloadPauseState, StrikerEvent.Stunned::class)
        }
        builder.from(stunState) {
            on(idleState, StrikerEvent.StunExpired::class)
        }
        builder.from(reloadPauseState) {
            on(reloadState, StrikerEvent.StunExpired::class)
        }
        return builder.build("")
    }
}
