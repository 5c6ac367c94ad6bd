/*
 * Attaches the Juggernaut ultimate's visual and sound effect to a tank hull and passes the
 * ultimate's use on to that tank's battle entity. collectHullConfig gets the spark texture from a
 * registry. It then registers a deferred config that builds the effect component and stores the
 * tank entity on the hull object. showUltimateUsed later reads that stored entity to send the
 * activation message, and objectUnloaded releases the texture taken at config time.
 */
package alternativa.tanks.models.tank.ultimate.juggernaut

import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.armor.components.ultimate.terminator.JuggernautUltimateActivatedMessage
import alternativa.tanks.battle.armor.components.ultimate.terminator.JuggernautUltimateEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.HullConfigProvider
import alternativa.tanks.models.tank.ITankModel
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.juggernaut.JuggernautUltimateModelBase
import tanks.material.paint.TextureResourcesRegistry

class JuggernautUltimateModel : JuggernautUltimateModelBase(), HullConfigProvider, ObjectUnloadListener {
    override fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        val initParam = initParam
        val starTexture = textureResourcesRegistry.get(initParam.sparkImage.data)

        // Captured now because the config lambda runs later, when the current object may be a
        // different one.
        val self = Model.currentObject
        configCollector.addConfig {
            it.createComponent(JuggernautUltimateEffectComponent::class) {
                init(starTexture,
                        initParam.activateSound.audioData)
            }
            // Store the tank entity as data of the hull object captured above
            Model.currentObject = self
            // The finally switches the current object back even if putData throws.
            try {
                putData(BattleEntity::class, it)
            } finally {
                Model.popObject()
            }
        }
    }

    override fun showUltimateUsed(tanksPushed: List<IGameObject>) {
        val battleEntity = getMandatoryData(BattleEntity::class)
        // Each pushed object becomes its tank entity, in list order; an empty list sends a message
        // with no targets.
        val tankEntities = tanksPushed.map {
            it.adapt(ITankModel::class).tankEntity
        }
        battleEntity.send(JuggernautUltimateActivatedMessage(tankEntities))
    }

    override fun objectUnloaded() {
        textureResourcesRegistry.release(initParam.sparkImage.data)
    }

    private val textureResourcesRegistry = TextureResourcesRegistry()
}
