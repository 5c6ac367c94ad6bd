/*
 * Once the weapon can shoot, this state chooses between a primary charge and a target search.
 * Releasing the trigger before a fixed delay after entry starts a charge on the current primary
 * barrel. Holding it past that delay starts the target search instead. While the weapon cannot
 * shoot, it waits and makes neither choice.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.fsm.FsmState

import tanks.client.battle.objects.weapon.types.terminator.fsm.events.PrimaryChargeEvent

class ActivationState(private val ctx: TerminatorWeapon, private val chargingTimeMs: Int) : FsmState<StrikerEvent>(), AimingWeaponLogic {

    private var targetSearchStartTime: Int = 0

    companion object {
        private const val TARGET_SEARCH_DELAY = 300
    }

    override fun enter(e: StrikerEvent) {
        // Example: entered at 1000 ms, the search may start from 1300 ms.
        targetSearchStartTime = ctx.time + TARGET_SEARCH_DELAY
        ctx.setStateLogic(this)
    }

    override fun update() {
        if (ctx.canShoot)
            if (!ctx.isTriggerPulled) {
                exit(PrimaryChargeEvent(chargingTimeMs, ctx.currentPrimaryBarrel))
            } else if (ctx.time >= targetSearchStartTime) {
                exit(StrikerEvent.StartTargetSearch)
            }
    }

    private fun exit(event: StrikerEvent) {
        ctx.clearStateLogic()
        fsm!!.handleEvent(event)
    }
}
