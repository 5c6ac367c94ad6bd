/*
 * Merges several entity setup functions into one, which runs each of them on the same entity in
 * list order.
 */
package alternativa.tanks.models

import alternativa.tanks.entity.BattleEntity

class CompositeEntityConfig(private val configs: List<(BattleEntity) -> Unit>) : (BattleEntity) -> Unit {

  constructor(vararg configs: (BattleEntity) -> Unit) : this(configs.asList())

  override fun invoke(entity: BattleEntity) {
    for (i in 0 until configs.size) {
      configs[i](entity)
    }
  }

}
