/*
 * Runs sniper-mode activation for a fixed duration: it starts activation on the weapon, completes
 * once the time passes with the trigger held, is interrupted by an obstacle at the barrel, and
 * falls back to QuickShot on release.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

import alternativa.tanks.battle.weapons.types.shaft.ShaftLogic
import alternativa.tanks.battle.weapons.types.shaft.components.ShaftWeapon
import alternativa.tanks.fsm.FsmState

class SniperModeActivationState(private val weapon: ShaftWeapon, private val activationDurationMs: Int) :
    FsmState<ShaftEvent>(), ShaftLogic {
    private var activationEndTime = 0
    override fun enter(e: ShaftEvent) {
        activationEndTime = weapon.time + activationDurationMs
        weapon.startSniperModeActivation()
        weapon.logic = this
    }

    override fun update() {
        if (weapon.isTriggerPulled) {
            // The obstacle check comes before the timer, so a blocked barrel interrupts even after
            // the duration has passed.
            if (weapon.isBarrelOriginInsideObstacle()) {
                fsm.handleEvent(ShaftEvent.StateInterrupted)
            } else if (weapon.time >= activationEndTime) {
                fsm.handleEvent(ShaftEvent.StateComplete)
            }
        } else {
            fsm.handleEvent(ShaftEvent.QuickShot)
        }
    }

    override fun exitState(e: ShaftEvent) {
        weapon.clearLogic()
        // Only StateComplete keeps the activated mode; any other exit, such as QuickShot or
        // StateInterrupted, cancels it on the weapon.
        if ((e is ShaftEvent.StateComplete).not()) {
            weapon.cancelSniperMode()
        }
    }
}
