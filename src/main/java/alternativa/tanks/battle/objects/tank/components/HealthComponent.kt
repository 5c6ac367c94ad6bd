/*
 * Stores health and maximum health, kept consistent by clamping setters. It serves both over
 * entity messages, and query messages receive their answers written into their own fields.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.battle.objects.tank.messages.SetHealthMessage
import alternativa.tanks.battle.objects.tank.messages.SetMaxHealthMessage
import alternativa.tanks.entity.EntityComponent

class HealthComponent : EntityComponent() {
    var maxHealth = 1.0f
        /**
         * Negatives become 0; a maximum below current health pulls health down, e.g. max 50 with
         * health 80 leaves health 50.
         */
        private set(value) {
            field = value.coerceAtLeast(0.0f)
            if (health > maxHealth) {
                health = maxHealth
            }
        }

    var health = 1.0f
        private set(value) {
            // Clamped to [0, maxHealth], e.g. 120 with max 100 stores 100.
            field = value.coerceIn(0.0f, maxHealth)
        }

    /**
     * Sets only the maximum; health is lowered to fit but never raised.
     */
    fun init(maxHealth: Float) {
        this.maxHealth = maxHealth
    }

    override fun initComponent() {
        entity.on<SetMaxHealthMessage>() {
            maxHealth = it.maxHealth
        }
        entity.on<SetHealthMessage>() {
            health = it.health
        }
        entity.on<GetHealth> {
            it.health = this@HealthComponent.health
        }
        entity.on<IsFullHealth> {
            it.isFull = isFullHealth()
        }
    }

    /**
     * Full within 0.001, e.g. max 100 with health 99.9995 counts as full.
     */
    fun isFullHealth() = maxHealth - health < HEALTH_DELTA

    companion object {
        const val HEALTH_DELTA = 0.001f
    }
}
