/*
 * Weapon at rest with the trigger released. On entry it registers as state logic and recharges at
 * the constructor's speed. Each update raises ActivationEvent once the trigger is pulled, and
 * clears the state logic first.
 */
package alternativa.tanks.battle.weapons.types.isis.states

import alternativa.tanks.battle.weapons.types.isis.IsisStateLogic
import alternativa.tanks.battle.weapons.types.isis.components.IsisContext
import alternativa.tanks.battle.weapons.types.isis.events.ActivationEvent
import alternativa.tanks.battle.weapons.types.isis.events.StopEvent
import alternativa.tanks.battle.weapons.types.isis.messages.StopFireMessage
import alternativa.tanks.fsm.FsmState

class OffState(private val ctx: IsisContext, private val energyRechargeSpeed: Float) : FsmState<Any>(), IsisStateLogic {
    override fun enter(e: Any) {
        with(ctx) {
            setStateLogic(this@OffState)
            setEnergyChangeSpeed(energyRechargeSpeed)
        }
        // StopFireMessage is sent only when fire was stopped by StopEvent, not on other ways into
        // this state.
        if (e is StopEvent) {
            ctx.sendEntityMessage(StopFireMessage)
        }
    }

    override fun update() {
        if (ctx.isTriggerPulled) {
            ctx.clearStateLogic()
            fsm.handleEvent(ActivationEvent)
        }
    }

    override fun reconfigure() {
    }
}
