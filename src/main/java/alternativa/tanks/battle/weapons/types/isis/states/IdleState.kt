/*
 * Runs while the trigger is held and no target is found. On entry it registers as the context's
 * state logic, applies the idle discharge speed and sends IdleFireMessage. Each update checks the
 * trigger, then energy, then targets, and leaves through exit.
 */
package alternativa.tanks.battle.weapons.types.isis.states

import alternativa.tanks.battle.weapons.types.isis.IsisStateLogic
import alternativa.tanks.battle.weapons.types.isis.components.IsisContext
import alternativa.tanks.battle.weapons.types.isis.events.NoEnergyEvent
import alternativa.tanks.battle.weapons.types.isis.events.StopEvent
import alternativa.tanks.battle.weapons.types.isis.events.TargetLockedEvent
import alternativa.tanks.battle.weapons.types.isis.messages.IdleFireMessage
import alternativa.tanks.fsm.FsmState

class IdleState(private val ctx: IsisContext) : FsmState<Any>(), IsisStateLogic {
    override fun enter(e: Any) {
        ctx.setStateLogic(this)
        with(ctx) {
            setEnergyChangeSpeed(dischargeIdleSpeed)
            sendEntityMessage(IdleFireMessage)
        }
    }

    override fun update() {
        when {
            // Trigger release is checked first, so it wins over an empty energy store or a new
            // target.
            !ctx.isTriggerPulled -> exit(StopEvent)
            ctx.energy <= 0 -> exit(NoEnergyEvent)
            else -> {
                val hit = ctx.findTarget()
                if (hit !== null) {
                    exit(TargetLockedEvent(hit.shape.body, hit.position))
                }
            }
        }
    }

    private fun exit(event: Any) {
        // The state logic is cleared before the transition, so the next state's enter can install
        // its own.
        ctx.clearStateLogic()
        fsm.handleEvent(event)
    }

    override fun reconfigure() {
        ctx.setEnergyChangeSpeed(ctx.dischargeIdleSpeed)
    }
}
