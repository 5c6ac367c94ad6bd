/*
 * Joins two entity setup functions with +; the left one runs first.
 */
package alternativa.tanks.models

import alternativa.tanks.entity.BattleEntity

operator fun ((BattleEntity) -> Unit).plus(other: (BattleEntity) -> Unit): (BattleEntity) -> Unit = CompositeEntityConfig(listOf(this, other))
