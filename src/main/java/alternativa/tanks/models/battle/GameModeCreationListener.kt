/*
 * Listener that receives a game mode's entity once it is created.
 */
package alternativa.tanks.models.battle

import alternativa.tanks.entity.BattleEntity

interface GameModeCreationListener {
  fun onGameModeCreated(entity: BattleEntity)
}
