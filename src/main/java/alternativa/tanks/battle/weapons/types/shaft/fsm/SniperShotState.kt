/*
 * Fires the sniper shot as soon as it is entered and immediately requests Reload.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.fsm.FsmState

class SniperShotState(private val weapon: ShaftWeapon) : FsmState<ShaftEvent>() {
    override fun enter(e: ShaftEvent) {
        weapon.doSniperShot()
        fsm.handleEvent(ShaftEvent.Reload)
    }
}
