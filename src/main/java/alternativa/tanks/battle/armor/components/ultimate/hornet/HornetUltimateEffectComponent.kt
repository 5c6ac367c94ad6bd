/*
 * Ties the Hornet ultimate's radar visual and sounds to a tank entity's lifecycle. Setup runs in
 * two steps: init stores the texture, audio and start flag, and initComponent reads them. It then
 * looks up sibling components, builds one RadarEffect over the hull mesh and subscribes to battle
 * and ultimate messages. Adding to battle (when the flag is set) or activation hands that effect
 * to the world. Removal or deactivation fades it out and silences both sounds.
 */
package alternativa.tanks.battle.armor.components.ultimate.hornet

import alternativa.audio.sound.Sound3D
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.components.LocalTankComponent
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.AddToBattleMessage
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.utils.resources.textures.GLTexture

import tanks.material.paint.sprite.SpriteMaterial

class HornetUltimateEffectComponent : EntityComponent() {
    private lateinit var ringMaterial: SpriteMaterial
    private lateinit var effectStartAudioData: AudioData
    private lateinit var sonarAudioData: AudioData
    /**
     * When true, the effect plays on the next AddToBattleMessage. stopEffect clears it, so a later
     * re-add does not restart the effect without a new activation.
     */
    private var isInitiallyEnabled: Boolean = false
    private lateinit var tankComponent: TankComponent
    private lateinit var hullSkin: HullSkinComponent
    private lateinit var effectStartSound3D: Sound3D
    private lateinit var sonarSound3D: Sound3D
    private lateinit var radarEffect: RadarEffect

    fun init(
            ring: GLTexture,
            effectStartAudioData: AudioData,
            sonarAudioData: AudioData,
            isEnabled: Boolean
    ) {
        this.ringMaterial = SpriteMaterial(ring)
        this.effectStartAudioData = effectStartAudioData
        this.sonarAudioData = sonarAudioData
        this.isInitiallyEnabled = isEnabled
    }

    /**
     * Must run after init, because it reads the lateinit material and audio fields that only init
     * assigns.
     */
    override fun initComponent() {
        tankComponent = entity.getComponent(TankComponent::class)
        hullSkin = entity.getComponent(HullSkinComponent::class)
        effectStartSound3D = world.audio.createSound3D(effectStartAudioData)
        sonarSound3D = world.audio.createSound3D(sonarAudioData)
        // Ring sprite size is 260 when the entity has LocalTankComponent and 600 for every other
        // tank.
        val radius = if (entity.hasComponent(LocalTankComponent::class)) 260f else 600f
        radarEffect = RadarEffect(
                ringMaterial,
                radius,
                hullSkin.skin.hull,
                effectStartSound3D,
                sonarSound3D,
                world
        )

        entity.on(AddToBattleMessage::class, 0, false) {
            if (isInitiallyEnabled) {
                playEffect()
            }
        }
        entity.on(RemoveFromBattleMessage::class, 0, false) {
            stopEffect()
        }
        entity.on(HornetUltimateActivated::class, 0, false) {
            // Each activation reuses the same RadarEffect instance, which resets its timers and
            // fade state in addedToScene.
            playEffect()
        }
        entity.on(HornetUltimateDeactivated::class, 0, false) {
            stopEffect()
        }
    }

    private fun playEffect() {
        world.addGraphicEffect(radarEffect)
    }

    private fun stopEffect() {
        isInitiallyEnabled = false
        // This only starts a 0.5 second alpha ramp. The effect finishes later, once its play
        // returns false.
        radarEffect.fadeOut()
        effectStartSound3D.stop()
        sonarSound3D.stop()
    }
}
