/*
 * Attaches the Dictator ultimate's visual effect to a hull's battle entity and passes ultimate
 * activations on to it. collectHullConfig gets the star, beam and wave textures from a registry
 * owned by this model. It then registers a config that builds a DictatorUltimateEffectComponent
 * and saves the entity as data on the hull object. showUltimateUsed later reads that saved entity
 * to send the activation message, and objectUnloaded releases the three textures.
 */
package alternativa.tanks.models.tank.ultimate.dictator

import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.armor.components.ultimate.dictator.DictatorUltimateActivatedMessage
import alternativa.tanks.battle.armor.components.ultimate.dictator.DictatorUltimateEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.HullConfigProvider
import alternativa.tanks.models.tank.ITankModel
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.dictator.DictatorUltimateModelBase
import tanks.material.paint.TextureResourcesRegistry

class DictatorUltimateModel : DictatorUltimateModelBase(), HullConfigProvider, ObjectUnloadListener {
    /**
     * Holds the textures fetched in collectHullConfig; each of the three get calls there is
     * matched by a release in objectUnloaded.
     */
    private val textureResourcesRegistry = TextureResourcesRegistry()

    override fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        val initParam = this.initParam
        val star = textureResourcesRegistry.get(initParam.star.data)
        val beam = textureResourcesRegistry.get(initParam.beam.data, false, true, true)
        val wave = textureResourcesRegistry.get(initParam.wave.data, false, false, true)
        // Captured here so the config lambda can make the hull current again when it runs,
        // whatever object is current at that point.
        val hull = Model.currentObject
        configCollector.addConfig { entity: BattleEntity ->
            entity.createComponent(DictatorUltimateEffectComponent::class) {
                init(beam, star, wave, initParam.beamScale.toFloat(), initParam.secondaryBeamScale.toFloat(), initParam.waveSize.toFloat())
            }
            // Store the entity as data of the hull object
            Model.currentObject = hull
            // popObject sits in finally so the currentObject switch is undone even if putData
            // throws.
            try {
                putData(BattleEntity::class, entity)
            } finally {
                Model.popObject()
            }
        }
    }

    override fun objectUnloaded() {
        val initParam = this.initParam
        textureResourcesRegistry.release(initParam.star.data)
        textureResourcesRegistry.release(initParam.beam.data)
        textureResourcesRegistry.release(initParam.wave.data)
    }

    override fun showUltimateUsed(tanksInspired: List<IGameObject>) {
        // Relies on the entity saved by the config lambda; each inspired tank is mapped to its own
        // battle entity so the effect component gets entities, not game objects.
        val entity = getMandatoryData(BattleEntity::class)
        val inspiredEntities = tanksInspired.map { tank -> tank.adapt(ITankModel::class).tankEntity }
        entity.send(DictatorUltimateActivatedMessage(inspiredEntities))
    }
}
