/*
 * Declares the TJR battle model: it reports BattleMode.TJR and, when asked for game-mode
 * configuration, adds a config step that creates a GameModeTJR component on the object the
 * collector passes in.
 */
package alternativa.tanks.models.battle.tjr

import alternativa.tanks.battle.modes.GameModeTJR
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.battlefield.BattleModel
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.tjr.BattleTJRModelBase

class BattleTJRModel : BattleTJRModelBase(), BattleModel, GameModeConfigProvider {
    override val battleMode: BattleMode
        get() = BattleMode.TJR

    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        collector.addConfig {
            it.createComponent<GameModeTJR>()
        }
    }
}
