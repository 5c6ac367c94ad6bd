/*
 * Idle state of the Shaft weapon: while active it is the weapon's logic, polling the trigger and
 * shot permission and sending SelectShotMode when both allow; leaving it clears the logic.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

import alternativa.tanks.battle.weapons.types.shaft.ShaftLogic
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.fsm.FsmState

class IdleState(private val weapon: ShaftWeapon) : FsmState<ShaftEvent>(), ShaftLogic {
    override fun enter(e: ShaftEvent) {
        weapon.logic = this
        // Checking on entry lets a trigger that is already held move on at once instead of waiting
        // for the next update.
        update()
    }

    override fun update() {
        if (weapon.isTriggerPulled && weapon.isShotAllowed()) {
            fsm.handleEvent(ShaftEvent.SelectShotMode)
        }
    }

    override fun exitState(e: ShaftEvent) {
        weapon.clearLogic()
    }
}
