/*
 * Builds the render and sound data for a bonus object when it loads, and exposes that data through
 * IBonusCommonModel. objectLoaded adapts the current object to IBonusLight for its light and
 * combines it with the box, parachute, cord and pickup-sound resources from initParam.
 * objectUnloaded hands the cord resource back to the registry.
 */
package alternativa.tanks.models.bonus.common

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.tanks.bonuses.BattleBonusData
import alternativa.tanks.models.bonus.bonuslight.IBonusLight
import alternativa.tanks.models.effects.common.IBonusCommonModel
import projects.tanks.multiplatform.battlefield.models.bonus.bonus.common.BonusCommonModelBase
import tanks.material.paint.TextureResourcesRegistry

/**
 * Each loaded object keeps its own BattleBonusData, built in objectLoaded and read back through
 * battleBonusData.
 */
class BonusCommonModel : BonusCommonModelBase(), ObjectLoadListener, ObjectUnloadListener, IBonusCommonModel {

    /**
     * The same registry instance is passed into BattleBonusData.create and later asked to release
     * the cord texture.
     */
    private val bonusTexturesRegistry = TextureResourcesRegistry()

    override fun objectLoaded() {
        val bonusLight = Model.currentObject.adapt(IBonusLight::class).getBonusLight()
        val initParam = initParam
        val data = BattleBonusData.create(bonusTexturesRegistry, initParam.boxResource, initParam.parachuteResource,
                initParam.parachuteInnerResource, initParam.cordResource, initParam.pickupSoundResource, bonusLight)
        putData(BattleBonusData::class, data)
    }

    override fun objectUnloaded() {
        bonusTexturesRegistry.release(initParam.cordResource.data)
    }

    /**
     * Reads the value stored by objectLoaded; the mandatory lookup expects objectLoaded to have
     * run first for the current object.
     */
    override val battleBonusData: BattleBonusData
        get() = getMandatoryData(BattleBonusData::class)
}
