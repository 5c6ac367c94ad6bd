/*
 * Fills the weapon status from 0 to 1 over a reload, then reports the state complete. A reload
 * event sets the duration it carries. A stun uses the salvo reload duration and empties the
 * status. Progress is summed from per-update time steps rather than read from a fixed end time.
 */
package tanks.client.battle.objects.weapon.types.terminator.fsm.states

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent
import alternativa.tanks.battle.weapons.types.terminator.TerminatorWeapon
import alternativa.tanks.fsm.FsmState

class ReloadState(private val ctx: TerminatorWeapon, private val salvoReloadDurationMs: Int) : FsmState<StrikerEvent>(), AimingWeaponLogic {

    private var accumulatedReloadTime : Int = 0
    private var lastUpdateTime : Int = 0
    private var reloadEndTime : Int = 0
    private var reloadDuration : Float = 1f

    override fun enter(e: StrikerEvent) {
        lastUpdateTime = ctx.time
        if (e is StrikerEvent.Reload) {
            val reload = e
            reloadDuration = reload.reloadDurationMs.toFloat()
            reloadEndTime = ctx.time + reload.reloadDurationMs
            accumulatedReloadTime = 0
        } else if (e is StrikerEvent.Stunned) {
            reloadDuration = salvoReloadDurationMs.toFloat()
            accumulatedReloadTime = 0
            ctx.weaponStatus = 0f
            fsm!!.handleEvent(StrikerEvent.Stunned)
        }
        ctx.setStateLogic(this)
    }

    override fun update() {
        val elapsed = ctx.time - lastUpdateTime
        lastUpdateTime = ctx.time

        accumulatedReloadTime += elapsed
        // Float division: 1500 ms summed over a 3000 ms reload gives 0.5.
        ctx.weaponStatus = accumulatedReloadTime / reloadDuration

        // Completion is checked after the status is written, so the last tick can show a value at
        // or above 1.
        if (accumulatedReloadTime >= reloadDuration) {
            fsm!!.handleEvent(StrikerEvent.StateComplete)
        }

    }
}
