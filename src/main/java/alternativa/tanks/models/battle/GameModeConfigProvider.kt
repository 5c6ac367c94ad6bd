/*
 * Lets a game mode add its entity setup functions to a collector.
 */
package alternativa.tanks.models.battle

import alternativa.tanks.models.EntityConfigCollector

interface GameModeConfigProvider {
  fun collectGameModeConfig(collector: EntityConfigCollector)
}
