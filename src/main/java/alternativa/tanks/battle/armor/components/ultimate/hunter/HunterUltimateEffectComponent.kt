/*
 * Connects a tank entity's messages to the charging glow and the lightning effects of this
 * ultimate. init must run before initComponent, which builds one EnergyEffect on the hull from the
 * stored material, time and sound. initComponent also subscribes to the start, stop, dispel and
 * removal messages. Starting adds that same effect to the world, and stopping or leaving battle
 * makes it fade. A dispel spawns one pooled LightningEffect per point, or plays a fail sound when
 * there are no points.
 */
package alternativa.tanks.battle.armor.components.ultimate.hunter

import alternativa.audio.sound.Sound3D
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.ultimate.hunter.HunterUltimateDispelMessage
import alternativa.tanks.models.tank.ultimate.hunter.HunterUltimateStartChargingMessage
import alternativa.tanks.models.tank.ultimate.hunter.HunterUltimateStopChargingMessage
import alternativa.utils.resources.textures.GLTexture
import tanks.material.paint.sprite.SpriteMaterial

/**
 * Компонент эффектов, создаваемых при использовании умки охотника
 */
class HunterUltimateEffectComponent : EntityComponent() {

    private lateinit var energyMaterial: SpriteMaterial
    private lateinit var lightningMaterial: FlexibleUVSegmentMaterial
    private var initiallyPreparing: Boolean = false
    private var chargingTime: Float = 0f
    private lateinit var chargingSound: Sound3D
    private lateinit var lightningSound: Sound3D
    private lateinit var failSound: Sound3D
    private var originOffset: Float = 0f

    private lateinit var energyEffect: EnergyEffect

    private lateinit var tankComponent: TankComponent
    private lateinit var hullSkin: HullSkinComponent

    fun init(energy: GLTexture,
             lightning: GLTexture,
             initiallyPreparing: Boolean,
             chargingTime: Float,
             chargingSound: Sound3D,
             lightningSound: Sound3D,
             failSound: Sound3D,
             originOffset: Float) {
        this.energyMaterial = SpriteMaterial(energy)
        this.lightningMaterial = FlexibleUVSegmentMaterial(lightning)
        this.initiallyPreparing = initiallyPreparing
        this.chargingTime = chargingTime
        this.chargingSound = chargingSound
        this.lightningSound = lightningSound
        this.failSound = failSound
        this.originOffset = originOffset
    }

    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        hullSkin = entity.getComponent(HullSkinComponent::class)

        // This instance is built once and reused: each start adds it again, and
        // EnergyEffect.addedToScene resets its timers and replays the charging sound.
        energyEffect = EnergyEffect(energyMaterial, hullSkin.skin.hull, chargingTime, chargingSound)

        entity.on(RemoveFromBattleMessage::class, 0, false) {
            stopCharging()
        }
        entity.on(HunterUltimateStartChargingMessage::class, 0, false) {
            startCharging()
        }
        entity.on(HunterUltimateStopChargingMessage::class, 0, false) {
            stopCharging()
        }
        entity.on(HunterUltimateDispelMessage::class, 0, false) {
            dispel(it)
        }
        // When the flag passed to init is set, the glow starts at once without waiting for a start
        // message.
        if (initiallyPreparing) {
            startCharging()
        }
    }

    private fun startCharging() {
        world.addGraphicEffect(energyEffect)
    }

    private fun dispel(message: HunterUltimateDispelMessage) {
        val hull = hullSkin.skin.hull
        if (message.lightingPoints.isEmpty()) {
            failSound.setPosition(hull.position)
            failSound.play()
            return
        }
        // Each point gets its own pooled effect. The lambda returns that loop's point, while the
        // hull, material, lightning sound and offset are shared by all of them.
        for (vector in message.lightingPoints) {
            val effect = world.objectPool.getObject(LightningEffect::class)
            effect.init(hull, { vector }, lightningMaterial, lightningSound, originOffset)
            world.addGraphicEffect(effect)
        }
    }

    /**
     * This only fades the glow through stopEffect; the effect itself returns false from play once
     * the fade ends.
     */
    private fun stopCharging() {
        energyEffect.stopEffect()
    }
}
