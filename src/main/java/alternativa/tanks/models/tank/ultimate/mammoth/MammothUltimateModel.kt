/*
 * Drives the Mammoth ultimate, which is a visual and sound effect on the hull plus a circular
 * check zone around it. collectHullConfig loads three textures and seven sounds. It then registers
 * a deferred config that builds the effect component and stores the tank entity as data on the
 * hull object. activateField, damageByField and deactivateField all read that stored entity, so
 * they depend on the config having run. Activation sends a message and adds the zone, while
 * deactivation sends a message and removes it. objectUnloaded releases the three textures taken at
 * config time.
 */
package alternativa.tanks.models.tank.ultimate.mammoth

import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.armor.components.ultimate.mammoth.MammothUltimateEffectComponent
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.battle.facilities.BattleFacilities
import alternativa.tanks.models.tank.HullConfigProvider
import alternativa.tanks.models.tank.ITankModel
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.mammoth.MammothUltimateModelBase
import tanks.material.paint.TextureResourcesRegistry

class MammothUltimateModel : MammothUltimateModelBase(), HullConfigProvider, ObjectUnloadListener {
    override fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        val initParam = initParam
        val heartTexture = textureResourcesRegistry.get(initParam.heart.data)
        val shine = textureResourcesRegistry.get(initParam.shine.data)
        val sparkles = textureResourcesRegistry.get(initParam.sparkles.data)
        val startSound = initParam.effectStartSound.audioData
        val loopSound = initParam.effectLoopSound.audioData
        val stopSound = initParam.effectStopSound.audioData
        val sparks1Sound = initParam.effectSparks1Sound.audioData
        val sparks2Sound = initParam.effectSparks2Sound.audioData
        val sparks3Sound = initParam.effectSparks3Sound.audioData
        val sparks4Sound = initParam.effectSparks4Sound.audioData

        // Captured here because the lambda runs later, possibly under a different current object.
        val self = Model.currentObject

        configCollector.addConfig {
            it.createComponent(MammothUltimateEffectComponent::class) {
                // The four spark sounds go in as one list, in the fixed order 1 to 4.
                init(
                        heartTexture,
                        shine,
                        sparkles,
                        startSound,
                        loopSound,
                        stopSound,
                        listOf(sparks1Sound, sparks2Sound, sparks3Sound, sparks4Sound))
            }
            // Store the tank entity as data of the hull object captured above
            Model.currentObject = self
            // The finally switches the current object back even when putData fails, so later code
            // sees the object it expects.
            try {
                putData(BattleEntity::class, it)
            } finally {
                Model.popObject()
            }
        }
    }

    override fun objectUnloaded() {
        textureResourcesRegistry.release(initParam.heart.data)
        textureResourcesRegistry.release(initParam.shine.data)
        textureResourcesRegistry.release(initParam.sparkles.data)
    }

    override fun activateField() {
        val entity = getMandatoryData(BattleEntity::class)
        entity.send(MammothUltimateActivatedMessage())
        // The zone is keyed by this hull object and has radius effectRadius. The lambda reads the
        // hull position each time it is called, so the zone follows the moving tank.
        Model.currentObject.space.rootObject.adapt(BattleFacilities::class)
                .addCheckZone(Model.currentObject, initParam.effectRadius, false
                ) {
                    val skinComponent = entity.getComponent(HullSkinComponent::class)
                    skinComponent.skin.hull.position
                }
    }

    override fun damageByField(enemyId: Long) {
        val enemy = Model.currentObject.space.getObject(enemyId)
        // An enemy id that is not found in the space is ignored and sends no message.
        if (enemy != null) {
            val self = getMandatoryData(BattleEntity::class)
            val enemyEntity = enemy.adapt(ITankModel::class).tankEntity
            self.send(MammothUltimateATFieldDamageMessage(enemyEntity))
        }
    }

    override fun deactivateField() {
        getMandatoryData(BattleEntity::class).send(MammothUltimateDeactivatedMessage())
        // Removing by the same hull object undoes the zone that activateField added.
        Model.currentObject.space.rootObject.adapt(BattleFacilities::class)
                .removeCheckZone(Model.currentObject)
    }

    private val textureResourcesRegistry = TextureResourcesRegistry()
}
