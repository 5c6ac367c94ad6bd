/*
 * Wires the Hopper ultimate into a hull's battle entity and triggers it when the ultimate is used.
 * collectHullConfig loads the wave texture and adds a config that creates two components: the
 * effect component, built from the texture, wave size and activation sound, and a
 * HopperUltimateComponent built from the full init parameters. The config then saves the entity on
 * the hull object. showUltimateUsed sends two messages to that saved entity, and objectUnloaded
 * releases the wave texture.
 */
package alternativa.tanks.models.tank.ultimate.hopper

import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.battle.armor.components.ultimate.hopper.HopperJumpMessage
import alternativa.tanks.battle.armor.components.ultimate.hopper.HopperUltimateActivatedMessage
import alternativa.tanks.battle.armor.components.ultimate.hopper.HopperUltimateComponent
import alternativa.tanks.battle.armor.components.ultimate.hopper.HopperUltimateEffectComponent
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.HullConfigProvider
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hopper.HopperUltimateModelBase
import tanks.material.paint.TextureResourcesRegistry

class HopperUltimateModel : HopperUltimateModelBase(), HullConfigProvider, ObjectUnloadListener {
    private val textureResourcesRegistry = TextureResourcesRegistry()

    override fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        val initParam = this.initParam
        val wave = textureResourcesRegistry.get(initParam.wave.data, false, false, true)
        // Captured so the lambda can make the hull current again before putData, whatever object
        // is current when the lambda runs.
        val hull = Model.currentObject
        configCollector.addConfig { entity: BattleEntity ->
            entity.createComponent(HopperUltimateEffectComponent::class) { init(wave, initParam.waveSize.toFloat(), initParam.activationSound.audioData) }
            entity.createComponent(HopperUltimateComponent::class) { init(initParam) }
            // Store the entity as data of the hull object
            Model.currentObject = hull
            // popObject in finally restores the previous current object even if putData throws.
            try {
                putData(BattleEntity::class, entity)
            } finally {
                Model.popObject()
            }
        }
    }

    override fun objectUnloaded() {
        // Balances the single get in collectHullConfig; the wave is the only texture this model
        // fetches.
        textureResourcesRegistry.release(initParam.wave.data)
    }

    override fun showUltimateUsed() {
        val entity = getMandatoryData(BattleEntity::class)
        // Both messages go to the entity stored by the config lambda, activation first and jump
        // second, and both are passed as objects with no arguments.
        entity.send(HopperUltimateActivatedMessage)
        entity.send(HopperJumpMessage)
    }
}
