/*
 * This is the charging phase. On entry it records the start time, and each update turns the
 * elapsed time into a progress value capped at 1. Releasing the trigger fires a shot scaled by
 * that progress and moves to reload.
 */
package alternativa.tanks.battle.weapons.types.artillery.fsm

import alternativa.tanks.battle.weapons.types.artillery.ArtilleryLogic
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryWeapon
import alternativa.tanks.fsm.FsmState

class ChargeState(private val weapon: ArtilleryWeapon) : FsmState<ArtilleryEvent>(), ArtilleryLogic {
    private var startTime = 0

    override fun enter(e: ArtilleryEvent) {
        weapon.setLogic(this)
        startTime = weapon.time
    }

    override fun update() {
        val chargingDurationMs = weapon.chargingTimeSeconds * 1000
        val chargingTimeMs = weapon.time - startTime
        // The cap keeps weaponStatus from going below 0 once charging overruns its duration.
        val chargingProgress = (chargingTimeMs / chargingDurationMs).coerceAtMost(1f)
        val weaponStatus = 1f - chargingProgress
        weapon.weaponStatus = weaponStatus
        if (!weapon.isTriggerPulled) {
            weapon.doChargedShot(chargingProgress)
            // An unfinished charge makes the reload longer. For example, with a 2 s charge time,
            // releasing at 500 ms gives a status of 0.75, which adds 1500 ms to the base reload
            // time.
            val reloadTimeMs = weapon.reloadTimeMillis + (weaponStatus * chargingDurationMs).toInt()
            fsm.handleEvent(ArtilleryEvent.Reload(reloadTimeMs, true))
        }
    }

    override fun exitState(e: ArtilleryEvent) {
        weapon.clearLogic()
        weapon.stopCharging()
    }
}
