/*
 * This is the loaded, idle phase. On entry it shows a full status and checks the trigger at once,
 * so a trigger that is already held acts without waiting for another update. When the trigger is
 * pulled and shooting is allowed, the state goes one of two ways.
 */
package alternativa.tanks.battle.weapons.types.artillery.fsm

import alternativa.tanks.battle.weapons.types.artillery.ArtilleryLogic
import alternativa.tanks.battle.weapons.types.artillery.components.ArtilleryWeapon
import alternativa.tanks.fsm.FsmState

class ReadyToShootState(private val weapon: ArtilleryWeapon) : FsmState<ArtilleryEvent>(), ArtilleryLogic {

    override fun enter(e: ArtilleryEvent) {
        weapon.isTriggerPulled
        weapon.weaponStatus = 1f
        weapon.setLogic(this)
        update()
    }

    override fun update() {
        val triggerPulled = weapon.isTriggerPulled
        if (triggerPulled && weapon.isShotAllowed()) {
            // A buffed weapon skips charging: it fires at full power and reloads for the base time
            // with no reload sound.
            if (weapon.isBuffed) {
                weapon.doFullPowerShot()
                fsm.handleEvent(ArtilleryEvent.Reload(weapon.reloadTimeMillis, false))
            } else {
                weapon.startCharging()
                fsm.handleEvent(ArtilleryEvent.Charge)
            }
        }
    }

    override fun exitState(e: ArtilleryEvent) {
        weapon.clearLogic()
    }
}
