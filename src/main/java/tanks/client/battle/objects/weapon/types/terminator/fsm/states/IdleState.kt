/*
 * Waits with the weapon at full status until the trigger is pulled, then hands on activation.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.fsm.FsmState

class IdleState(private val ctx: TerminatorWeapon) : FsmState<StrikerEvent>(), AimingWeaponLogic {

    override fun enter(e: StrikerEvent) {
        // The launcher is closed only when idling follows a deactivation, not on other entries.
        if (e is StrikerEvent.Deactivation) ctx.closeRocketLauncher()
        ctx.weaponStatus = 1f
        ctx.isTriggerPulled
        ctx.setStateLogic(this)
    }

    override fun update() {
        if (ctx.isTriggerPulled) {
            ctx.clearStateLogic()
            fsm!!.handleEvent(StrikerEvent.Activation)
        }
    }
}
