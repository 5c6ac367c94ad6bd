/*
 * Waiting state of the striker machine: it shows full weapon status and fires Activation as soon
 * as the trigger is held and a shot is allowed.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.striker.components.StrikerWeapon
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent.Activation
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent.Stunned
import alternativa.tanks.fsm.FsmState

class IdleState(
        private val weapon: StrikerWeapon
) : FsmState<StrikerEvent>(), AimingWeaponLogic {

    override fun enter(e: StrikerEvent) {
        weapon.weaponStatus = 1f
        // After a Stunned entry no update logic is installed, so this state will not react to the
        // trigger.
        if (e !is Stunned) {
            weapon.isTriggerPulled
            weapon.setStateLogic(this)
            update()
        }
    }

    override fun update() {
        // Both conditions are checked on every update, so holding the trigger while shots are
        // disallowed fires Activation on the first update where shots become allowed.
        if (weapon.isTriggerPulled && weapon.isShotAllowed()) {
            fsm.handleEvent(Activation)
        }
    }

    override fun exitState(e: StrikerEvent) {
        weapon.clearStateLogic()
    }
}
