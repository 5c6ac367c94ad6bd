/*
 * Collects setup functions in the order they are added; config wraps the live list, so functions
 * added later still run.
 */
package alternativa.tanks.models

import alternativa.tanks.entity.BattleEntity

class EntityConfigCollectorImpl : EntityConfigCollector {

  private val configs = ArrayList<(BattleEntity) -> Unit>()

  override fun addConfig(config: (BattleEntity) -> Unit) {
    configs.add(config)
  }

  val config: (BattleEntity) -> Unit
    get() = CompositeEntityConfig(configs)

}
