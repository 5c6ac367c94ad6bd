/*
 * Subscribes to the game-mode entity's BattleRestartMessage so each restart sends DespawnMessage
 * to this tank; destroyComponent detaches that subscription and clears it, so a destroyed tank
 * gets no more restart callbacks.
 */
package alternativa.tanks.battle.objects.tank.components

import alternativa.tanks.SignalBinding
import alternativa.tanks.battle.events.BattleRestartMessage
import alternativa.tanks.battle.modes.getGameModeEntity
import alternativa.tanks.battle.objects.tank.messages.DespawnMessage
import alternativa.tanks.entity.EntityComponent

class TankBattleRoundSupportComponent : EntityComponent() {
  private var binding: SignalBinding? = null

  override fun initComponent() {
    // Despawn the tank whenever the battle restarts
    binding = world.getGameModeEntity().on<BattleRestartMessage> {
      entity.send(DespawnMessage)
    }
  }

  override fun destroyComponent() {
    binding?.detach()
    binding = null
  }
}
