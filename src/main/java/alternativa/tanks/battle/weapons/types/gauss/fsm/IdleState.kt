/*
 * Acts as the ready state. Entry sets weaponStatus to 1f. Unless a stun caused the entry, it also
 * registers this state as the weapon's logic and checks for activation at once. Activation is
 * raised only when the trigger is pulled, a shot is allowed and the post-buff pause is over.
 */
package alternativa.tanks.battle.weapons.types.gauss.fsm

import alternativa.tanks.battle.weapons.aiming.AimingWeaponLogic
import alternativa.tanks.battle.weapons.types.gauss.components.GaussWeapon
import alternativa.tanks.battle.weapons.types.gauss.fsm.GaussEvent.Activation
import alternativa.tanks.battle.weapons.types.gauss.fsm.GaussEvent.BuffExpired
import alternativa.tanks.battle.weapons.types.gauss.fsm.GaussEvent.Stunned
import alternativa.tanks.fsm.FsmState

class IdleState(val weapon: GaussWeapon) : FsmState<GaussEvent>(), AimingWeaponLogic {

    private var afterBuffPauseUntil = 0

    override fun enter(e: GaussEvent) {
        weapon.weaponStatus = 1f
        // After a buff ends, activation waits afterBuffPause ms; e.g. entering at 1000 blocks
        // activation until time passes 1200. It is set before the activation check below.
        if (e is BuffExpired) {
            afterBuffPauseUntil = weapon.time + afterBuffPause
        }
        if (e !is Stunned) {
            weapon.isTriggerPulled
            weapon.setStateLogic(this)
            update()
        }
    }

    override fun update() {
        if (weapon.isTriggerPulled) {
            if (weapon.isShotAllowed()) {
                // The test is strictly greater, so with a pause ending at 1200, time 1201
                // activates but 1200 does not; the initial value of 0 blocks nothing.
                if (weapon.time > afterBuffPauseUntil) {
                    fsm.handleEvent(Activation)
                }
            }
        }
    }

    companion object {
        const val afterBuffPause = 200
    }
}
