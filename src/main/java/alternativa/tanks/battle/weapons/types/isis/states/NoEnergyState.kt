/*
 * Holds the weapon after its energy is gone. On entry it registers as state logic, switches to the
 * recharge speed given at construction and sends StopFireMessage. It then waits for the trigger to
 * be released before it raises StopEvent.
 */
package alternativa.tanks.battle.weapons.types.isis.states

import alternativa.tanks.battle.weapons.types.isis.IsisStateLogic
import alternativa.tanks.battle.weapons.types.isis.components.IsisContext
import alternativa.tanks.battle.weapons.types.isis.events.StopEvent
import alternativa.tanks.battle.weapons.types.isis.messages.StopFireMessage
import alternativa.tanks.fsm.FsmState

/**
 * Handles state when there is not enough energy to generate ray.
 */
class NoEnergyState(private val ctx: IsisContext, private val energyRechargeSpeed: Float) : FsmState<Any>(),
        IsisStateLogic {
    override fun enter(e: Any) {
        with(ctx) {
            setStateLogic(this@NoEnergyState)
            setEnergyChangeSpeed(energyRechargeSpeed)
            sendEntityMessage(StopFireMessage)
        }
    }

    override fun update() {
        // Holding the trigger does not restart fire here; the trigger must be released first.
        if (!ctx.isTriggerPulled) {
            ctx.clearStateLogic()
            fsm.handleEvent(StopEvent)
        }
    }

    override fun reconfigure() {
        ctx.setEnergyChangeSpeed(energyRechargeSpeed)
    }
}
