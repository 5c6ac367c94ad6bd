/*
 * Shows full status and removes the update logic, so the stunned weapon stays idle until an event
 * moves the machine.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.fsm.FsmState

class StunState(val ctx: TerminatorWeapon) : FsmState<StrikerEvent>() {

    override fun enter(e: StrikerEvent) {
        ctx.weaponStatus = 1f
        ctx.clearStateLogic()
    }
}
