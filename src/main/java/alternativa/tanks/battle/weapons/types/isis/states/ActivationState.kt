/*
 * Passing state that chooses the next state as soon as it is entered. If ctx.findTarget hits
 * nothing it raises StartFromIdleStateEvent; otherwise it raises a TargetLockedEvent with the hit
 * body and world position.
 */
package alternativa.tanks.battle.weapons.types.isis.states

import alternativa.tanks.battle.weapons.types.isis.components.IsisContext
import alternativa.tanks.battle.weapons.types.isis.events.StartFromIdleStateEvent
import alternativa.tanks.battle.weapons.types.isis.events.TargetLockedEvent
import alternativa.tanks.fsm.FsmState

class ActivationState(private val ctx: IsisContext) : FsmState<Any>() {
    override fun enter(e: Any) {
        val hit = ctx.findTarget()
        if (hit === null) {
            fsm.handleEvent(StartFromIdleStateEvent)
        } else {
            fsm.handleEvent(TargetLockedEvent(hit.shape.body, hit.position))
        }
    }
}
