/*
 * Declares a contract for models that report their battle mode.
 */
package alternativa.tanks.models.battle.battlefield

import projects.tanks.multiplatform.battleservice.BattleMode

interface BattleModel {
    val battleMode: BattleMode
}
