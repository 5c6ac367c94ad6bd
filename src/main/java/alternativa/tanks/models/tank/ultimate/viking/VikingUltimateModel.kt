/*
 * Adds the Viking ultimate effect to a hull's battle entity and passes the effect's on and off
 * events to that entity as messages. collectHullConfig loads the flame and smoke textures from a
 * registry owned by this model. It then registers a config step that adds the effect component to
 * the entity and stores the entity on the hull object. effectActivated and effectDeactivated read
 * that stored entity, so the config step must have run before either is called. objectUnloaded
 * releases both textures.
 */
package alternativa.tanks.models.tank.ultimate.viking

import alternativa.client.model.ObjectUnloadListener
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.armor.components.ultimate.viking.VikingUltimateActivatedMessage
import alternativa.tanks.battle.armor.components.ultimate.viking.VikingUltimateDeactivatedMessage
import alternativa.tanks.battle.armor.components.ultimate.viking.VikingUltimateEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.HullConfigProvider
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.viking.VikingUltimateCC
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.viking.VikingUltimateModelBase
import tanks.material.paint.TextureResourcesRegistry

class VikingUltimateModel : VikingUltimateModelBase(), HullConfigProvider, ObjectUnloadListener {
    private val textureResourcesRegistry = TextureResourcesRegistry()

    override fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        val initParam = initParam
        val flameTexture = textureResourcesRegistry[initParam.flame.data]
        val smokeTexture = textureResourcesRegistry[initParam.smoke.data]
        val hull = currentObject
        configCollector.addConfig { entity ->
            entity.createComponent(VikingUltimateEffectComponent::class) {
                init(flameTexture, smokeTexture, initParam.effectStartSound.audioData, initParam.effectSound.audioData, initParam.effectEndSound.audioData)
            }
            // The config step may run later, under another current object, so the hull captured
            // above is made current so that putData stores the entity on it; popObject sits in
            // finally so the switch is undone even if putData throws.
            currentObject = hull
            try {
                putData(BattleEntity::class, entity)
            } finally {
                popObject()
            }
        }
    }

    override fun effectActivated() {
        getMandatoryData(BattleEntity::class).send(VikingUltimateActivatedMessage())
    }

    override fun effectDeactivated() {
        getMandatoryData(BattleEntity::class).send(VikingUltimateDeactivatedMessage())
    }

    /**
     * Releases the same two registry keys that collectHullConfig looked up, so the textures it
     * obtained are handed back when the hull object unloads.
     */
    override fun objectUnloaded() {
        val initParam = initParam
        textureResourcesRegistry.release(initParam.flame.data)
        textureResourcesRegistry.release(initParam.smoke.data)
    }
}
