/*
 * Counts reload time and publishes it as weapon status, then sends StateComplete. The duration
 * comes from the Reload event, or from the salvo reload time after a stun. While reloading, each
 * new trigger pull can set off rockets already in flight. Buff events can shorten the reload or
 * end it at once.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.striker.components.StrikerWeapon
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent.BuffExpired
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent.Buffed
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent.Reload
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent.StateComplete
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent.Stunned
import alternativa.tanks.fsm.FsmState

/**
 * In this state, weapon remotely explodes salvo rockets and prevents shots.
 * It's completed after reload the time elapses. Weapon status is updated during this state.
 */
class ReloadState(
        private val weapon: StrikerWeapon
) : FsmState<StrikerEvent>(), AimingWeaponLogic {

    private var reloadDuration = 0
    private var lastUpdateTime = 0
    private var accumulatedReloadTime = 0
    private var lastTriggerPullCount = 0

    override fun enter(e: StrikerEvent) {
        // Captured on entry so a pull already in progress at entry does not count as a new one.
        lastTriggerPullCount = weapon.triggerPullCount
        weapon.setStateLogic(this)
        lastUpdateTime = weapon.time
        when (e) {
            is Reload -> {
                reloadDuration = e.reloadDurationMs
                accumulatedReloadTime = 0
            }
            is Stunned -> {
                reloadDuration = weapon.salvoReloadDurationMs
                accumulatedReloadTime = 0
                weapon.weaponStatus = 0f
                // Passes Stunned on to the state machine after resetting the reload, so the stun
                // transition is decided by the machine.
                fsm.handleEvent(Stunned)
            }
        }
    }

    override fun update() {
        val timeChange = weapon.time - lastUpdateTime
        lastUpdateTime = weapon.time
        accumulatedReloadTime += timeChange

        // Status rises from 0 to 1, e.g. 300 ms of a 1200 ms reload gives 0.25.
        weapon.weaponStatus = accumulatedReloadTime.toFloat() / reloadDuration

        // Comparing pull counts sets off rockets once per distinct pull rather than on every
        // update while the trigger is held.
        if (weapon.isRemoteRocketExplosionEnabled &&
                weapon.isTriggerPulled && weapon.triggerPullCount != lastTriggerPullCount) {
            lastTriggerPullCount = weapon.triggerPullCount
            weapon.explodeRockets()
        }

        if (accumulatedReloadTime >= reloadDuration) {
            fsm.handleEvent(StateComplete)
        }
    }

    override fun handleEvent(e: StrikerEvent) {
        when (e) {
            is Buffed -> reloadDuration = weapon.singleShotReloadTimeMs
            is BuffExpired -> fsm.handleEvent(StateComplete)
        }
    }

    override fun exitState(e: StrikerEvent) {
        weapon.clearStateLogic()
    }
}
