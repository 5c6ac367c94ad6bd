/*
 * Reports weapon readiness as a fraction of reload progress, where 1 means reloaded. When a stun
 * begins, the value is frozen at what it was at that moment. Live reading resumes when the stun
 * ends or the weapon is enabled.
 */
package alternativa.tanks.battle.weapons.components

import alternativa.tanks.battle.objects.tank.components.DisableStunEffect
import alternativa.tanks.battle.objects.tank.components.EnableStunEffect
import alternativa.tanks.battle.weapons.messages.WeaponEnabledMessage
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.weapon.common.WeaponBuffedMessage

class WeaponReloadTimeStatus : EntityComponent(), WeaponStatus {
    private lateinit var reloadTimeComponent: ReloadTimeComponent
    private var isStunned: Boolean = false
    private var weaponStatusBeforeStun: Float = 0f

    override val weaponStatus: Float get() {
        return if (isStunned) {
            weaponStatusBeforeStun
        } else {
            getCurrentStatus()
        }
    }

    override fun initComponent() {
        reloadTimeComponent = entity.getComponent()
        entity.on<EnableStunEffect> {
            isStunned = true
            // Takes the snapshot that weaponStatus returns for as long as the stun lasts.
            weaponStatusBeforeStun = getCurrentStatus()
        }
        entity.on<DisableStunEffect> {
            isStunned = false
        }
        entity.on<WeaponEnabledMessage> {
            isStunned = false
        }
        entity.on<WeaponBuffedMessage> {
            if (!it.buffed) {
                // Losing a buff makes the frozen value read as fully reloaded.
                weaponStatusBeforeStun = 1.0f
            }
        }
    }

    private fun getCurrentStatus(): Float {
        val currentTime = world.gameTime
        // At or after reloadTimeEnd, the status is 1.
        return if (reloadTimeComponent.reloadTimeEnd > currentTime) {
            val remainingTime = (reloadTimeComponent.reloadTimeEnd - currentTime).toFloat()
            // For example, reloadTimeMs 2000 with 500 ms left gives 1 - 500/2000 = 0.75.
            1.0f - remainingTime / reloadTimeComponent.characteristics.reloadTimeMs
        } else 1.0f
    }
}
