package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.striker.components.StrikerWeapon
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent.SingleShot
import alternativa.tanks.battle.weapons.types.striker.fsm.StrikerEvent.StartTargetSearch
import alternativa.tanks.fsm.FsmState

/**
 * In this state, weapon decides whether to perform a single shot (fire button is released) or start searching for the
 * target (fire button is pulled for a while).
 */
class ShootingModeSelectionState(
        private val weapon: StrikerWeapon
) : FsmState<StrikerEvent>(), AimingWeaponLogic {

    private var targetSearchStartTime = 0

    override fun enter(e: StrikerEvent) {
        // Releasing within 200 ms gives a single shot; holding longer starts target search.
        targetSearchStartTime = weapon.time + TARGET_SEARCH_DELAY
        weapon.setStateLogic(this)
    }

    override fun update() {
        // A buffed weapon always single-shots, even with the trigger held.
        if (!weapon.isTriggerPulled || weapon.isBuffed) {
            fsm.handleEvent(SingleShot)
        } else if (weapon.time >= targetSearchStartTime) {
            fsm.handleEvent(StartTargetSearch)
        }
    }

    override fun exitState(e: StrikerEvent) {
        weapon.clearStateLogic()
    }

    companion object {
        /**
         * Added to weapon.time, so it uses the same milliseconds as the other timings.
         */
        private const val TARGET_SEARCH_DELAY = 200
    }
}
