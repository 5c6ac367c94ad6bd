/*
 * Wraps a ClientTankState for delivery as an entity message. The companion get reuses one cached
 * instance, which starts as DISABLED, and overwrites its state on each call.
 */
package alternativa.tanks.battle.objects.tank.messages

import alternativa.tanks.battle.objects.tank.ClientTankState
import alternativa.tanks.entity.EntityMessage

class ClientTankStateMessage(var state: ClientTankState) : EntityMessage {

  companion object {

    private val cached = ClientTankStateMessage(ClientTankState.DISABLED)

    operator fun get(state: ClientTankState): ClientTankStateMessage {
      cached.state = state
      return cached
    }
  }
}
