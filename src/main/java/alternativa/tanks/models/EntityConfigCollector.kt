/*
 * Contract for gathering entity setup functions that are later applied together.
 */
package alternativa.tanks.models

import alternativa.tanks.entity.BattleEntity

interface EntityConfigCollector {

  fun addConfig(config: (BattleEntity) -> Unit)

}
