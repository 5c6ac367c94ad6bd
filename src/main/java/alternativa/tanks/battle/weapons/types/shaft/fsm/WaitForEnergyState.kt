/*
 * Holds a pulled trigger until weapon energy reaches the required amount, then sends
 * StateComplete; disabled sniper mode or a released trigger sends Deactivation instead. Checking
 * on entry lets enough energy pass through at once.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

import alternativa.tanks.battle.weapons.types.shaft.ShaftLogic
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.fsm.FsmState

class WaitForEnergyState(private val weapon: ShaftWeapon, private val requiredEnergy: Float) : FsmState<ShaftEvent>(),
    ShaftLogic {
    override fun enter(e: ShaftEvent) {
        weapon.logic = this
        update()
    }

    override fun update() {
        // Checked first, so disabled sniper mode deactivates even with the trigger held and enough
        // energy.
        if (weapon.isSniperModeDisabled) {
            fsm.handleEvent(ShaftEvent.Deactivation)
        } else if (weapon.isTriggerPulled) {
            // Below the threshold nothing is sent and the check repeats on the next update.
            if (weapon.energy >= requiredEnergy) {
                fsm.handleEvent(ShaftEvent.StateComplete)
            }
        } else {
            fsm.handleEvent(ShaftEvent.Deactivation)
        }
    }

    override fun exitState(e: ShaftEvent) {
        weapon.clearLogic()
    }
}
