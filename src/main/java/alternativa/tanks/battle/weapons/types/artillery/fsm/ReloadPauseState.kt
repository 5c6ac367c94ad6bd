/*
 * This is a holding state that does nothing on entry and sets no weapon logic.
 */
package alternativa.tanks.battle.weapons.types.artillery.fsm

import alternativa.tanks.fsm.FsmState

class ReloadPauseState : FsmState<ArtilleryEvent>() {
    override fun enter(e: ArtilleryEvent) {
        // do nothing
    }
}
