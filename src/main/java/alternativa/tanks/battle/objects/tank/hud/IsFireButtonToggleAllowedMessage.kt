/*
 * Supplies the fire-button toggle query through one shared, cached message instance.
 */
package alternativa.tanks.battle.objects.tank.hud

import alternativa.tanks.battle.weapons.messages.IsAllowedMessage

class IsFireButtonToggleAllowedMessage : IsAllowedMessage() {
  companion object {
    private val cached = IsFireButtonToggleAllowedMessage()

    /**
     * Every call invokes the same cached instance with the given time.
     */
    operator fun get(time: Int): IsAllowedMessage {
      return cached(time)
    }
  }
}
