/*
 * Binds the deathmatch battle model to its game mode. It reports BattleMode.DM and, when game-mode
 * configuration is collected, adds a config that creates the GameModeDM component on the entity.
 */
package alternativa.tanks.models.battle.dm

import alternativa.tanks.battle.modes.GameModeDM
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.battlefield.BattleModel
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.dm.BattleDMModelBase

class BattleDMModel : BattleDMModelBase(), BattleModel, GameModeConfigProvider {
    override val battleMode = BattleMode.DM

    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        collector.addConfig {
            it.createComponent(GameModeDM::class) {}
        }
    }
}
