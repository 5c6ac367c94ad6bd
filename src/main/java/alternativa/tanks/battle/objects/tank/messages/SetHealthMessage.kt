/*
 * Carries a tank health value as a Float. Both companion get overloads return one shared cached
 * instance and overwrite its health.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

class SetHealthMessage(var health: Float) : EntityMessage {
  companion object {
    private val cached = SetHealthMessage(0f)

    /**
     * A Short health is converted to Float and forwarded, so both overloads fill the same
     * instance.
     */
    operator fun get(health: Short): SetHealthMessage {
      return get(health.toFloat())
    }

    operator fun get(health: Float): SetHealthMessage {
      cached.health = health
      return cached
    }
  }
}
