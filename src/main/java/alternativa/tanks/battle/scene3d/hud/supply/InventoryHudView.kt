/*
 * Declares what the HUD needs from one supply slot: a count, a fixed supply type, a scheduled
 * flag, cooldown and effect timing, mask locking and activation checks.
 */
package alternativa.tanks.battle.scene3d.hud.supply

import alternativa.tanks.models.inventory.SupplyType

interface InventoryHudView {
    var count: Int
    val supplyType: SupplyType
    var isScheduled: Boolean

    fun activateCooldown(durationMs: Int)
    fun activateDependentCooldown(durationMs: Int)
    fun canBeActivated(): Boolean
    fun canBeScheduled(): Boolean
    fun resetCooldown(durationMs: Int)
    fun setLockMask(mask: Int, lock: Boolean)
    fun startEffect(durationMs: Int)
    fun stopCooldown()
    fun stopEffect()
}
