/*
 * Runs the weapon's target-search phase as a state-machine state: entering registers it as the
 * weapon's aiming logic and starts aiming; each update, while the trigger is held, tries a lock
 * and reports TargetFound with the filled lock result, and a released trigger stops aiming and
 * reports Deactivation.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.aiming.LockResult
import alternativa.tanks.battle.weapons.aiming.messages.StartAimingMessage
import alternativa.tanks.battle.weapons.aiming.messages.StopAimingMessage
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.fsm.FsmState

class TargetSearchState(private val ctx: TerminatorWeapon) : FsmState<StrikerEvent>(), AimingWeaponLogic {
    private val lockResult = LockResult()

    override fun enter(e: StrikerEvent) {
        ctx.setStateLogic(this)
        ctx.sendEntityMessage(StartAimingMessage)
    }

    override fun update() {
        if (ctx.isTriggerPulled) {
            if (ctx.lockTarget(lockResult, null)) {
                exit(StrikerEvent.TargetFound(lockResult, true))
            }
        } else {
            ctx.sendEntityMessage(StopAimingMessage)
            exit(StrikerEvent.Deactivation)
        }
    }

    /**
     * Unregisters this logic before handing the event to the machine, so the transition runs
     * without it.
     */
    private fun exit(event: StrikerEvent) {
        ctx.clearStateLogic()
        fsm.handleEvent(event)
    }
}
