/*
 * These are the events fed to the target-selection state machine, and states receive them in
 * enter. Variants with data carry a LockResult or a target id, while the others are singleton
 * objects.
 */
package alternativa.tanks.battle.weapons.aiming.fsm

import alternativa.tanks.battle.weapons.aiming.LockResult

sealed class TargetSelectionEvent {
    class TargetFound(
            val lockResult: LockResult,
            val isNewTarget: Boolean
    ) : TargetSelectionEvent()

    class TargetLocked(val lockResult: LockResult) : TargetSelectionEvent()

    class TargetLockLost(val targetId: Long) : TargetSelectionEvent()

    /**
     * Data-free events are objects, so a when over this sealed class matches them by identity.
     */
    object TargetLockFailed : TargetSelectionEvent()
    object Activation : TargetSelectionEvent()
    object Deactivation : TargetSelectionEvent()
    object Stopped : TargetSelectionEvent()
}
