/*
 * Blocks shooting for buffShotCooldownMs of game time after the weapon buff ends.
 * WeaponEnabledMessage clears the window.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.weapons.messages.IsShotAllowedMessage
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage

class WeaponBuffCooldown : EntityComponent() {
    private var buffShotCooldownMs = 0
    private var cooldownEndTime = 0 // game time

    fun init(buffShotCooldownMs: Int) {
        this.buffShotCooldownMs = buffShotCooldownMs
    }

    override fun initComponent() {
        entity.on(WeaponEnabledMessage::class) {
            cooldownEndTime = 0  // reset cooldown
        }
        // Example: the buff ends at gameTime 5000 with a 1500 ms cooldown, so cooldownEndTime
        // becomes 6500. A shot at 6499 is denied and a shot at 6500 is allowed.
        entity.on(WeaponBuffedMessage::class, priority = 100) {
            if (!it.buffed) {
                cooldownEndTime = world.gameTime + buffShotCooldownMs
            }
        }
        entity.on(IsShotAllowedMessage::class) {
            it.denyIf(world.gameTime < cooldownEndTime) // on cooldown now
        }
    }
}
