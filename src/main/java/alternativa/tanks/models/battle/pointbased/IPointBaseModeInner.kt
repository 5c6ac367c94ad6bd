/*
 * Exposes the battle mode that an inner point-based mode part runs under.
 */
package alternativa.tanks.models.battle.pointbased

import projects.tanks.multiplatform.battleservice.BattleMode

interface IPointBaseModeInner {

    val mode: BattleMode
}
