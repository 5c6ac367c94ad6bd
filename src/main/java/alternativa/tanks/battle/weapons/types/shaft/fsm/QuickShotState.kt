/*
 * Fires a quick shot as soon as it is entered and moves straight on; it never registers itself as
 * the weapon's logic.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.fsm.FsmState

class QuickShotState(private val weapon: ShaftWeapon) : FsmState<ShaftEvent>() {
    override fun enter(e: ShaftEvent) {
        // With energy below the quick-shot cost no shot is fired and the machine gets Deactivation
        // instead of Reload.
        if (weapon.energy < weapon.quickShotEnergy) {
            fsm.handleEvent(ShaftEvent.Deactivation)
        } else {
            weapon.doQuickShot()
            fsm.handleEvent(ShaftEvent.Reload)
        }
    }
}
