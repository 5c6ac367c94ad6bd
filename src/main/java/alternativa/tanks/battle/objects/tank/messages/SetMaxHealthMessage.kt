/*
 * Carries a maximum health value. The companion get overwrites and returns one shared cached
 * instance, so callers must not retain it across calls.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.entity.EntityMessage

class SetMaxHealthMessage(var maxHealth: Float) : EntityMessage {
  companion object {
    private val cached = SetMaxHealthMessage(0f)

    fun get(maxHealth: Float): SetMaxHealthMessage {
      cached.maxHealth = maxHealth
      return cached
    }
  }
}
