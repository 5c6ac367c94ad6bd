/*
 * Pauses between stages. Entry removes the per-update logic, so nothing advances until an event
 * moves the machine on.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.fsm.FsmState

class ReloadPauseState(val ctx: TerminatorWeapon) : FsmState<StrikerEvent>() {

    override fun enter(e: StrikerEvent) {
        ctx.clearStateLogic()
    }
}
