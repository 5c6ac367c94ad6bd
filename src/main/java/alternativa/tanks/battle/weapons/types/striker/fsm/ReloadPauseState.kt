/*
 * Entering this state runs no code and installs no per-update logic.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.fsm.FsmState

class ReloadPauseState : FsmState<StrikerEvent>() {

    override fun enter(e: StrikerEvent) {

    }
}
