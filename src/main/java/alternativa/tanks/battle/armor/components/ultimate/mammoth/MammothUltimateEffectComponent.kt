/*
 * Drives the visual and sound effects of a field around this tank's hull, reacting to entity
 * messages. init must run first, because initComponent turns the stored sound data into 3D sounds,
 * builds the FieldEffect on the hull mesh and then subscribes the handlers. Activation adds the
 * field and plays a start sound at the hull. Deactivation or removal from battle fades the field
 * out, and only deactivation plays the stop sound. Each damage message adds a spark effect on the
 * victim's hull, using the next damage sound in turn.
 */
package alternativa.tanks.battle.armor.components.ultimate.mammoth

import alternativa.audio.sound.Sound3D
import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.messages.RemoveFromBattleMessage
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.tank.ultimate.mammoth.MammothUltimateATFieldDamageMessage
import alternativa.tanks.models.tank.ultimate.mammoth.MammothUltimateActivatedMessage
import alternativa.tanks.models.tank.ultimate.mammoth.MammothUltimateDeactivatedMessage
import alternativa.utils.resources.textures.GLTexture
import tanks.material.paint.sprite.SpriteMaterial

class MammothUltimateEffectComponent : EntityComponent() {

    /**
     * Read through hullSkin on every access, so it follows the current skin and works only after
     * initComponent has set hullSkin.
     */
    private val hull: Mesh get() = hullSkin.skin.hull

    private lateinit var tankComponent: TankComponent
    private lateinit var hullSkin: HullSkinComponent

    private lateinit var fieldEffect: FieldEffect

    private lateinit var damageSounds: List<Sound3D>
    private lateinit var damageSoundList: List<AudioData>
    private lateinit var loopSoundData: AudioData
    private lateinit var startSoundData: AudioData
    private lateinit var stopSoundData: AudioData
    private lateinit var startSound: Sound3D
    private lateinit var stopSound: Sound3D

    private lateinit var shineMaterial: SpriteMaterial
    private lateinit var heartMaterial: SpriteMaterial
    private lateinit var sparklesMaterial: SpriteMaterial

    private var sparkEffectIndex = 0

    /**
     * Must run before initComponent, which reads every sound field stored here; otherwise the
     * lateinit reads throw.
     */
    fun init(heart: GLTexture, shine: GLTexture, sparkles: GLTexture, startSoundData: AudioData, loopSoundData: AudioData, stopSoundData: AudioData, sparkSoundData: List<AudioData>) {
        this.heartMaterial = SpriteMaterial(heart)
        this.shineMaterial = SpriteMaterial(shine)
        this.sparklesMaterial = SpriteMaterial(sparkles)
        this.startSoundData = startSoundData
        this.loopSoundData = loopSoundData
        this.stopSoundData = stopSoundData
        this.damageSoundList = sparkSoundData
    }

    override fun initComponent() {
        tankComponent = entity.getComponent<TankComponent>()
        hullSkin = entity.getComponent<HullSkinComponent>()

        val loopSound = world.audio.createSound3D(loopSoundData)
        fieldEffect = FieldEffect(heartMaterial, shineMaterial, hull, loopSound)
        startSound = world.audio.createSound3D(startSoundData)
        stopSound = world.audio.createSound3D(stopSoundData)
        // One Sound3D per entry, in the same order, which damageEffect cycles through.
        damageSounds = damageSoundList.map { soundData ->
            world.audio.createSound3D(soundData)
        }

        entity.run {
            on(RemoveFromBattleMessage::class, 0, false) {
                // false skips the stop sound, so a tank leaving battle only fades the field
                // silently.
                stopEffect(false)
            }
            on(MammothUltimateActivatedMessage::class, 0, false) {
                playEffect()
            }
            on(MammothUltimateDeactivatedMessage::class, 0, false) {
                stopEffect(true)
            }
            on(MammothUltimateATFieldDamageMessage::class, 0, false) {
                damageEffect(it)
            }
        }
    }

    private fun playEffect() {
        world.addGraphicEffect(fieldEffect)
        startSound.run {
            setPosition(hull.position.x, hull.position.y, hull.position.z)
            play()
        }
    }

    private fun stopEffect(deactivation: Boolean) {
        fieldEffect.fadeOut()

        if (deactivation) {
            stopSound.run {
                setPosition(hull.position.x, hull.position.y, hull.position.z)
                play()
            }
        }
    }

    private fun damageEffect(message: MammothUltimateATFieldDamageMessage) {
        // The index advances before use, so with three sounds the hits play 1, 2, 0, 1 and so on;
        // an empty list makes the integer modulo by zero throw.
        sparkEffectIndex = (sparkEffectIndex + 1) % damageSounds.size
        // The sparks sit on the victim's hull, and this local shadows the hull property of this
        // tank.
        val hull = message.victim.getComponent<HullSkinComponent>().skin.hull
        val sound = damageSounds[sparkEffectIndex]

        world.addGraphicEffect(ExplosionEffect(sparklesMaterial, hull, sound))
    }

}
