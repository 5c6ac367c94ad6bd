/*
 * Picks the shot type after activation. Entry sets a search deadline 200 ms ahead and registers
 * this state as the weapon's logic. Releasing the trigger or being buffed gives a simple shot, and
 * holding the trigger until the deadline starts a target search.
 */
package alternativa.tanks.battle.weapons.types.gauss.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.gauss.components.GaussWeapon
import alternativa.tanks.battle.weapons.types.gauss.fsm.GaussEvent.SimpleShot
import alternativa.tanks.battle.weapons.types.gauss.fsm.GaussEvent.StartTargetSearch
import alternativa.tanks.fsm.FsmState

class ModeSelectionState(val weapon: GaussWeapon) : FsmState<GaussEvent>(), AimingWeaponLogic {

    private var targetSearchStartTime = 0

    override fun enter(e: GaussEvent) {
        targetSearchStartTime = weapon.time + TARGET_SEARCH_DELAY
        weapon.setStateLogic(this)
    }

    override fun update() {
        // For example, if the state is entered at 1000, a release at 1100 yields SimpleShot, while
        // holding through 1200 yields StartTargetSearch.
        if (!weapon.isTriggerPulled || weapon.isBuffed) {
            fsm.handleEvent(SimpleShot)
        } else if (weapon.time >= targetSearchStartTime) {
            fsm.handleEvent(StartTargetSearch)
        }
    }

    override fun exitState(e: GaussEvent) {
        weapon.clearStateLogic()
    }

    companion object {
        private const val TARGET_SEARCH_DELAY = 200
    }
}
