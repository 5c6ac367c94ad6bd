/*
 * Fires a shot that takes no target on entry, then immediately raises Reload with the single-shot
 * reload time; update does nothing.
 */
package alternativa.tanks.battle.weapons.types.gauss.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.gauss.components.GaussWeapon
import alternativa.tanks.battle.weapons.types.gauss.fsm.GaussEvent.Reload
import alternativa.tanks.fsm.FsmState

class SimpleShotState(val weapon: GaussWeapon) : FsmState<GaussEvent>(), AimingWeaponLogic {

    override fun enter(e: GaussEvent) {
        weapon.doSimpleShot()
        fsm.handleEvent(Reload(weapon.singleShotReloadTimeMs))
    }

    override fun update() {
    }
}
