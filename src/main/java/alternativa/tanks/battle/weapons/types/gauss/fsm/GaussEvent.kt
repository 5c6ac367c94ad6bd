/*
 * Lists the events that drive the Gauss weapon's state machine. Signals with no data are singleton
 * objects, and the three events that carry data are classes: a stun duration in ms, a lock result,
 * or a reload duration in ms.
 */
package alternativa.tanks.battle.weapons.types.gauss.fsm

import alternativa.tanks.battle.weapons.aiming.LockResult

sealed class GaussEvent {

    object WeaponStart : GaussEvent()

    object WeaponStop : GaussEvent()

    object Activation : GaussEvent()

    object Stunned : GaussEvent()

    class StunExpired(val stunDurationMs: Int) : GaussEvent()

    object StartTargetSearch : GaussEvent()

    class TargetLocked(val lockResult: LockResult) : GaussEvent()

    object SimpleShot : GaussEvent()

    object Deactivation : GaussEvent()

    object Buffed : GaussEvent()

    object BuffExpired : GaussEvent()

    object StateComplete : GaussEvent()

    class Reload(val reloadDurationMs: Int) : GaussEvent()
}
