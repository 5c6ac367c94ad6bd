/*
 * Contract for a weapon that locks onto targets: it exposes timing and trigger state, checks and
 * locks targets, and swaps in per-state update logic.
 */
package alternativa.tanks.battle.weapons.aiming

import alternativa.tanks.entity.BattleEntity

interface AimingWeapon {
    val weaponEntity: BattleEntity

    val maxLockRegainTimeMs: Int

    // In milliseconds.
    val targetLockDurationMs: Int

    var weaponStatus: Float

    val time: Int

    val isTriggerPulled: Boolean

    fun isValidTarget(targetId: Long): Boolean

    fun lockTarget(lockResult: LockResult, currentTargetId: Long? = null): Boolean

    fun setStateLogic(logic: AimingWeaponLogic)

    fun clearStateLogic()
}
