/*
 * Empty state whose entry does nothing, so the machine stays here until another event arrives.
 */
package alternativa.tanks.battle.weapons.types.shaft.fsm

import alternativa.tanks.fsm.FsmState

class ReloadPauseState : FsmState<ShaftEvent>() {
    override fun enter(e: ShaftEvent) {}
}
