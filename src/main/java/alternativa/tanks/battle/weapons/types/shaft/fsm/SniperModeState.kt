/*
 * Active aiming state: it starts sniper mode on entry, fires when the trigger is released and is
 * interrupted when the barrel origin lies inside an obstacle.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

import alternativa.tanks.battle.weapons.types.shaft.ShaftLogic
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.fsm.FsmState

class SniperModeState(private val weapon: ShaftWeapon) : FsmState<ShaftEvent>(), ShaftLogic {
    override fun enter(e: ShaftEvent) {
        weapon.logic = this
        weapon.startSniperMode()
    }

    override fun update() {
        // The obstacle check wins over a release in the same update, so the shot is dropped rather
        // than fired.
        if (weapon.isBarrelOriginInsideObstacle()) {
            fsm.handleEvent(ShaftEvent.StateInterrupted)
        } else if (!weapon.isTriggerPulled) {
            fsm.handleEvent(ShaftEvent.SniperShot)
        }
    }

    override fun exitState(e: ShaftEvent) {
        weapon.clearLogic()
        // Leaving via SniperShot keeps the mode running for the shot; any other event cancels it.
        if (e !is ShaftEvent.SniperShot) {
            weapon.cancelSniperMode()
        }
    }

}
