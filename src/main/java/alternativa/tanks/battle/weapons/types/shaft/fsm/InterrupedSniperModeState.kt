/*
 * Holds the weapon after sniper aiming was interrupted until the trigger is released, then clears
 * the weapon's logic and reports StateComplete.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

import alternativa.tanks.battle.weapons.types.shaft.ShaftLogic
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.fsm.FsmState

class InterrupedSniperModeState(private val weapon: ShaftWeapon) : FsmState<ShaftEvent>(), ShaftLogic {
    override fun enter(e: ShaftEvent) {
        weapon.logic = this
    }

    override fun update() {
        if (!weapon.isTriggerPulled) {
            // The logic is cleared here rather than on exit because this class has no exitState
            // override.
            weapon.clearLogic()
            fsm.handleEvent(ShaftEvent.StateComplete)
        }
    }
}
