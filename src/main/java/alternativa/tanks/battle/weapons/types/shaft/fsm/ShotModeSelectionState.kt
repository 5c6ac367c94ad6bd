/*
 * Chooses between a quick shot and sniper aiming: a released trigger or disabled sniper mode sends
 * QuickShot, while a trigger held past a delay with a clear barrel sends SniperShot.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

import alternativa.tanks.battle.weapons.types.shaft.ShaftLogic
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.fsm.FsmState

class ShotModeSelectionState(
    private val weapon: ShaftWeapon,
    private val sniperModeActivationDelayMs: Int
) : FsmState<ShaftEvent>(), ShaftLogic {
    private var sniperModeActivationTime = 0
    override fun enter(e: ShaftEvent) {
        // Example: entered at time 1000 with a 300 delay, SniperShot can be sent from 1300 on.
        sniperModeActivationTime = weapon.time + sniperModeActivationDelayMs
        weapon.logic = this
        update()
    }

    override fun update() {
        if (weapon.isTriggerPulled) {
            if (weapon.isSniperModeDisabled) {
                fsm.handleEvent(ShaftEvent.QuickShot)
            } else if (weapon.time >= sniperModeActivationTime && !weapon.isBarrelOriginInsideObstacle()) {
                fsm.handleEvent(ShaftEvent.SniperShot)
            }
        } else {
            fsm.handleEvent(ShaftEvent.QuickShot)
        }
    }

    override fun exitState(e: ShaftEvent) {
        weapon.clearLogic()
    }
}
