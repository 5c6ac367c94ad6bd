/*
 * Supplies game mode configuration that creates a bonus regions component on an entity,
 * initialised with region resources and a region list. The list joins this model's bonus regions
 * with the gold bonus regions from the current object's GoldBonusesModel init parameters.
 */
package alternativa.tanks.models.bonus.region

import alternativa.client.model.impl.Model
import alternativa.client.type.getInitParam
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.GameModeConfigProvider
import alternativa.tanks.models.bonus.goldbonus.GoldBonusesModel
import alternativa.tanks.bonuses.BonusRegionsComponent

import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionData
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionsCC
import projects.tanks.multiplatform.battlefield.models.bonus.battle.bonusregions.BonusRegionsModelBase
import projects.tanks.multiplatform.battlefield.models.bonus.battle.goldbonus.GoldBonusCC

internal class BonusRegionsModel : BonusRegionsModelBase(), GameModeConfigProvider {
    override fun collectGameModeConfig(collector: EntityConfigCollector) {
        val bonusRegionResources = initParam.bonusRegionResources
        // Resources and regions are read into locals now, so the lambda uses values from
        // collection time rather than re-reading init parameters when it runs.
        val initialRegions = initialRegions
        collector.addConfig { entity -> entity.createComponent(BonusRegionsComponent::class) { init(bonusRegionResources, initialRegions) } }
    }

    // Regions of this model followed by the gold bonus regions of the current object
    private val initialRegions: List<BonusRegionData>
        get() = initParam.bonusRegions + Model.currentObject.getInitParam(GoldBonusesModel::class).regionsData
}
