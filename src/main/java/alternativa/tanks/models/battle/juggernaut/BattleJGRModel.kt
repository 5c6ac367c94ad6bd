/*
 * Battle model for the JGR mode: it reports BattleMode.JGR and, when game-mode configuration is
 * collected, adds a config that creates a GameModeJGR component.
 */
package alternativa.tanks.models.battle.juggernaut

import alternativa.tanks.battle.modes.GameModeJGR
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.battle.battlefield.BattleModel
import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.model.battle.jgr.BattleJGRModelBase

class BattleJGRModel : BattleJGRModelBase(), BattleModel, GameModeConfigProvider {
    override val battleMode: BattleMode
        get() = BattleMode.JGR

    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        // The empty block sets nothing on the created component.
        collector.addConfig { it.createComponent(GameModeJGR::class) {} }
    }
}
