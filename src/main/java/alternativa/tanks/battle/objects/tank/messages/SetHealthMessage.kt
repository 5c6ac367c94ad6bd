package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

class SetHealthMessage(var health: Float) : EntityMessage {
  companion object {
    private val cached = SetHealthMessage(0f)

    /**
     * Widens Short to Float and fills the same shared instance.
     */
    fun get(health: Short): SetHealthMessage {
      return get(health.toFloat())
    }

    fun get(health: Float): SetHealthMessage {
      cached.health = health
      return cached
    }
  }
}
