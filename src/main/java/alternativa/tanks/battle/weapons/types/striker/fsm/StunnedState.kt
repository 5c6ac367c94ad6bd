/*
 * Stunned state of the Striker state machine; entering it, for any event, only sets the weapon
 * status to 1.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.battle.weapons.types.striker.components.StrikerWeapon
import alternativa.tanks.fsm.FsmState

class StunnedState(
    private val weapon: StrikerWeapon
) : FsmState<StrikerEvent>() {
    override fun enter(e: StrikerEvent) {
        weapon.weaponStatus = 1f
    }
}
