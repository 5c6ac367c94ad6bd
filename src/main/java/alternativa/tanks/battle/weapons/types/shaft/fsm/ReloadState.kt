/*
 * Times the reload against the weapon clock and keeps its deadline across a stun: leaving on
 * Stunned records when the stun began, and re-entering on StunExpired pushes the deadline back by
 * the stun's length.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

import alternativa.tanks.battle.weapons.types.shaft.ShaftLogic
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.fsm.FsmState

class ReloadState(private val weapon: ShaftWeapon) : FsmState<ShaftEvent>(), ShaftLogic {
    /**
     * Kept between entries so that resuming after a stun can extend it rather than restart it.
     */
    private var reloadEndTime = 0
    private var stunStartTime = 0
    override fun enter(e: ShaftEvent) {
        // Example: deadline 5000, stunned at 3000, stun expires at 4000, so the new deadline is
        // 6000.
        if (e is ShaftEvent.StunExpired) {
            // Extend the reload by the time spent stunned
            reloadEndTime += weapon.time - stunStartTime
        } else {
            // Any other entry event starts a full reload from the current time.
            reloadEndTime = weapon.time + weapon.reloadTimeMs
        }
        weapon.logic = this
    }

    override fun update() {
        if (weapon.time >= reloadEndTime) {
            weapon.isTriggerPulled
            fsm.handleEvent(ShaftEvent.StateComplete)
        }
    }

    override fun exitState(e: ShaftEvent) {
        weapon.clearLogic()
        if (e is ShaftEvent.Stunned) {
            stunStartTime = weapon.time
        }
    }
}
