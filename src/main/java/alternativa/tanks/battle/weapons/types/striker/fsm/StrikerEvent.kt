/*
 * Events that drive the Striker weapon's state machine. Singleton objects are payload-free
 * signals, while the class events carry data such as a reload time, a lock result or a target id.
 */
package alternativa.tanks.battle.weapons.types.striker.fsm

import alternativa.tanks.battle.weapons.aiming.LockResult

interface StrikerEvent {
    object WeaponStart : StrikerEvent

    object WeaponStop : StrikerEvent

    object Activation : StrikerEvent

    object Deactivation : StrikerEvent

    /**
     * The duration is in milliseconds, as the field name states.
     */
    class Reload(val reloadDurationMs: Int) : StrikerEvent

    object SingleShot : StrikerEvent

    object StartTargetSearch : StrikerEvent

    object StateComplete : StrikerEvent

    /**
     * isNewTarget separates a fresh target from a repeat find.
     */
    class TargetFound(val lockResult: LockResult, val isNewTarget: Boolean) : StrikerEvent

    class TargetLocked(val lockResult: LockResult) : StrikerEvent

    class TargetLockLost(val targetId: Long) : StrikerEvent

    object TargetLockFailed : StrikerEvent

    object Stunned : StrikerEvent

    object StunExpired : StrikerEvent

    object Buffed : StrikerEvent

    object BuffExpired : StrikerEvent
}
