/*
 * Measures reload progress as time summed across updates, writes the finished fraction to
 * weaponStatus and raises StateComplete once the sum reaches the duration. Entry via Reload takes
 * that event's duration. Entry via Stunned resets progress, uses the power-shot duration and
 * passes Stunned on. Buffed swaps in the single-shot time, and BuffExpired ends the reload at
 * once.
 */
package alternativa.tanks.battle.weapons.types.gauss.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.gauss.components.GaussWeapon
import alternativa.tanks.battle.weapons.types.gauss.fsm.GaussEvent.BuffExpired
import alternativa.tanks.battle.weapons.types.gauss.fsm.GaussEvent.Buffed
import alternativa.tanks.battle.weapons.types.gauss.fsm.GaussEvent.Reload
import alternativa.tanks.battle.weapons.types.gauss.fsm.GaussEvent.StateComplete
import alternativa.tanks.battle.weapons.types.gauss.fsm.GaussEvent.Stunned
import alternativa.tanks.fsm.FsmState

class ReloadState(val weapon: GaussWeapon) : FsmState<GaussEvent>(), AimingWeaponLogic {

    private var lastUpdateTime = 0
    private var reloadDuration = 0
    private var accumulatedReloadTime = 0

    override fun update() {
        // Only the time since the last update counts, and enter resets lastUpdateTime. For
        // example, with a duration of 2000 and updates 500 ms apart, status goes 0.25, 0.5, 0.75,
        // then 1.0, which raises StateComplete.
        val time = weapon.time - lastUpdateTime
        lastUpdateTime = weapon.time
        accumulatedReloadTime += time
        weapon.weaponStatus = accumulatedReloadTime.toFloat() / reloadDuration
        if (accumulatedReloadTime >= reloadDuration) {
            fsm.handleEvent(StateComplete)
        }
    }

    override fun enter(e: GaussEvent) {
        weapon.setStateLogic(this)
        lastUpdateTime = weapon.time
        if (e is Reload) {
            reloadDuration = e.reloadDurationMs
            accumulatedReloadTime = 0
        } else if (e is Stunned) {
            reloadDuration = weapon.powerShotReloadDurationMs
            accumulatedReloadTime = 0
            weapon.weaponStatus = 0f
            fsm.handleEvent(Stunned)
        }
    }

    override fun handleEvent(e: GaussEvent) {
        when (e) {
            is Buffed -> {
                // Progress is kept, so if it already exceeds the single-shot time, the next update
                // completes the reload.
                reloadDuration = weapon.singleShotReloadTimeMs
            }
            is BuffExpired -> {
                fsm.handleEvent(StateComplete)
            }
            else -> {}
        }
    }

    override fun exitState(e: GaussEvent) {
        weapon.clearStateLogic()
    }
}
