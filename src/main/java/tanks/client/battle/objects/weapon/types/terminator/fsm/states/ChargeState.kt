/*
 * Counts down a primary charge, then fires on the barrel stored at entry. If shooting becomes
 * impossible, it drops to deactivation instead. Entry reads the charge event, fixes the end time
 * and announces the charge with its barrel index.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.battle.weapons.types.terminator.messages.TerminatorChargeMessage
import alternativa.tanks.fsm.FsmState

import tanks.client.battle.objects.weapon.types.terminator.fsm.events.PrimaryChargeEvent
import tanks.client.battle.objects.weapon.types.terminator.fsm.events.PrimaryShotEvent

class ChargeState(private val ctx: TerminatorWeapon) : FsmState<StrikerEvent>(), AimingWeaponLogic {

    private var barrelIndex : Int = 0
    private var chargeEndTime: Int = 0
    private var chargeTime: Float = 0f

    override fun enter(e: StrikerEvent) {
        val event = e as PrimaryChargeEvent
        chargeTime = event.chargingTimeMs.toFloat()
        chargeEndTime = ctx.time + event.chargingTimeMs
        barrelIndex = event.barrelIndex
        ctx.setStateLogic(this)
        ctx.sendEntityMessage(TerminatorChargeMessage(event.barrelIndex))
    }

    override fun update() {
        // Status runs from 1 toward 0. With a 2000 ms charge, 500 ms in gives 1500 / 2000 = 0.75.
        ctx.weaponStatus = (chargeEndTime - ctx.time) / chargeTime
        if (ctx.canShoot) {
            if (ctx.time >= chargeEndTime) {
                ctx.clearStateLogic()
                fsm!!.handleEvent(PrimaryShotEvent(barrelIndex))
            }
        } else {
            // Losing the ability to shoot at any point in the charge aborts it without a shot.
            fsm!!.handleEvent(StrikerEvent.Deactivation)
        }
    }
}
