/*
 * Connects the Hunter ultimate model to its hull's battle entity. Collecting the hull config loads
 * the textures and 3D sounds and converts timing and offset values. It then registers a config
 * that builds the effect component and stores the resulting entity on the hull object. The cancel,
 * dispel and charging callbacks send messages to that stored entity. Unloading releases the two
 * textures.
 */
package alternativa.tanks.models.tank.ultimate.hunter

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.getMandatoryData
import alternativa.client.type.IGameObject
import alternativa.math.Vector3
import alternativa.tanks.battle.BattleService
import alternativa.tanks.battle.armor.components.ultimate.hunter.HunterUltimateEffectComponent
import alternativa.tanks.battle.toClientScale
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.EntityConfigCollector
import alternativa.tanks.models.tank.HullConfigProvider
import projects.tanks.multiplatform.battlefield.models.ultimate.effects.hunter.HunterUltimateModelBase
import tanks.material.paint.TextureResourcesRegistry

class HunterUltimateModel : HunterUltimateModelBase(), HullConfigProvider, ObjectUnloadListener {

    private val textureResourcesRegistry = TextureResourcesRegistry()

    private val battleService: BattleService by ServiceDelegate()

    override fun collectHullConfig(configCollector: EntityConfigCollector, user: IGameObject, isLocal: Boolean) {
        val initParam = initParam
        val energy = textureResourcesRegistry.get(initParam.energy.data)
        val lightning = textureResourcesRegistry.get(initParam.lightning.data, false, true, false)
        // Converts milliseconds to seconds, so a chargingTimeMillis of 1500 gives 1.5f.
        val chargingTime = initParam.chargingTimeMillis.toFloat() / 1000
        val world = battleService.world
        val chargingSound = world.audio.createSound3D(initParam.effectStartSound.audioData)
        val lightningSound = world.audio.createSound3D(initParam.hitSound.audioData)
        val failSound = world.audio.createSound3D(initParam.failSound.audioData)
        val originOffset = initParam.originPointZOffset.toClientScale()
        // The hull object is captured now because the config lambda may run when a different
        // object is current.
        val hull = currentObject

        configCollector.addConfig {
            it.createComponent<HunterUltimateEffectComponent> {
                init(
                        energy,
                        lightning,
                        initParam.preparing,
                        chargingTime,
                        chargingSound,
                        lightningSound,
                        failSound,
                        originOffset
                )
            }
            // The entity is stored on the hull object, so make it current while storing
            currentObject = hull
            // The finally block pops the hull object even if putData throws, so the current-object
            // stack stays balanced.
            try {
                putData(BattleEntity::class, it)
            } finally {
                popObject()
            }
        }
    }

    /**
     * Releases the same two textures that collectHullConfig fetched from the registry.
     */
    override fun objectUnloaded() {
        val initParam = initParam
        textureResourcesRegistry.release(initParam.energy.data)
        textureResourcesRegistry.release(initParam.lightning.data)
    }

    /**
     * Sends the same message as stopCharging. Unlike the Hornet model, there is no null check, so
     * the entity must already have been stored by the config lambda.
     */
    override fun cancel() {
        getMandatoryData<BattleEntity>().send(HunterUltimateStopChargingMessage())
    }

    override fun dispel(lightingPoints: List<Vector3>) {
        getMandatoryData<BattleEntity>().send(HunterUltimateDispelMessage(lightingPoints))
    }

    override fun startCharging() {
        getMandatoryData<BattleEntity>().send(HunterUltimateStartChargingMessage())
    }

    override fun stopCharging() {
        getMandatoryData<BattleEntity>().send(HunterUltimateStopChargingMessage())
    }
}
