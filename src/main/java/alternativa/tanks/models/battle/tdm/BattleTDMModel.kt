/*
 * Marks the battle as team deathmatch through battleMode. When game mode config is collected, it
 * also attaches a GameModeTDM component to the game mode entity.
 */
package alternativa.tanks.models.battle.tdm

import alternativa.tanks.battle.modes.GameModeTDM
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.battlefield.BattleModel
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.tdm.BattleTDMModelBase

class BattleTDMModel : BattleTDMModelBase(), BattleModel, GameModeConfigProvider {
    override val battleMode: BattleMode
        get() = BattleMode.TDM

    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        // Registers a single config lambda, and each entity it is applied to gets a GameModeTDM
        // component with default setup.
        collector.addConfig {
            it.createComponent(GameModeTDM::class)
        }
    }
}
