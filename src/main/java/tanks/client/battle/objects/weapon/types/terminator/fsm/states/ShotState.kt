/*
 * Announces the primary shot for the barrel named in the shot event, then at once requests a
 * reload of fixed length. It installs no update logic, since all its work happens on entry.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorPrimaryShotMessage
import alternativa.tanks.fsm.FsmState

import tanks.client.battle.objects.weapon.types.terminator.fsm.events.PrimaryShotEvent

class ShotState(private val ctx: TerminatorWeapon, private val reloadTimeMs: Int) : FsmState<StrikerEvent>() {

    override fun enter(e: StrikerEvent) {
        val event = e as PrimaryShotEvent
        ctx.sendEntityMessage(TerminatorPrimaryShotMessage(event.barrelIndex))
        (fsm!!).handleEvent(StrikerEvent.Reload(reloadTimeMs))
    }
}
