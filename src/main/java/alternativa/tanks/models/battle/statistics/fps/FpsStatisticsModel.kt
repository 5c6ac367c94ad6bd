/*
 * Adds an FpsStatisticsComponent to the game mode entity. It hands the component the current model
 * object as its battle and this model's server for the periodic frame reports.
 */
package alternativa.tanks.models.battle.statistics.fps

import alternativa.client.model.impl.Model
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import projects.tanks.multiplatform.battlefield.models.statistics.fps.FpsStatisticsModelBase

class FpsStatisticsModel : FpsStatisticsModelBase(), GameModeConfigProvider {
    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        collector.addConfig { entity ->
            entity.createComponent(FpsStatisticsComponent::class) {
                // The current object is read when this block runs, so whichever object is current
                // at that moment is the one reports are sent under.
                init(Model.currentObject, server)
            }
        }
    }
}
