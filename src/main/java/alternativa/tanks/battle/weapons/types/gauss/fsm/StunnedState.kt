/*
 * Sets weaponStatus to 1f on entry and does nothing on update, raising no events itself.
 */
package alternativa.tanks.battle.weapons.types.gauss.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.gauss.components.GaussWeapon
import alternativa.tanks.fsm.FsmState

class StunnedState(val weapon: GaussWeapon) : FsmState<GaussEvent>(), AimingWeaponLogic {

    override fun enter(e: GaussEvent) {
        weapon.weaponStatus = 1f
    }

    override fun update() {
    }
}
