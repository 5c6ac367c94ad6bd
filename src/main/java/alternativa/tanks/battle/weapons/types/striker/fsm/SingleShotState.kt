/*
 * Fires one shot on entry and immediately requests a reload with the single-shot reload time,
 * without installing any update logic.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.battle.weapons.types.striker.components.StrikerWeapon
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent.Reload
import alternativa.tanks.fsm.FsmState

class SingleShotState(private val weapon: StrikerWeapon) : FsmState<StrikerEvent>() {

    override fun enter(e: StrikerEvent) {
        weapon.doSingleShot()
        fsm.handleEvent(Reload(weapon.singleShotReloadTimeMs))
    }

}
