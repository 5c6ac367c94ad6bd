/*
 * Adds the map's environment sound to game mode setup by registering a config that gives an entity
 * an `EnvironmentSoundComponent`.
 */
package alternativa.tanks.models.map

import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.sound.EnvironmentSoundComponent
import projects.tanks.multiplatform.battlefield.models.map.BattleMapModelBase

class BattleMapModel : BattleMapModelBase(), GameModeConfigProvider {
    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        // The sound is read once here and captured by the lambda, which runs later for each entity
        // the collector configures.
        val sound = this.initParam.environmentSound
        collector.addConfig {
            entity -> entity.createComponent(EnvironmentSoundComponent::class, { init(sound) })
        }
    }
}
