/*
 * Turns tagged effect activations on a tank entity into stream graphic effects in the world. init
 * converts each tag's effect data into a texture pair once, using the world's effects texture
 * registry, and stores the scale, offset and time-scale settings. initComponent then subscribes to
 * TankEffectWithSFXActivatedMessage, and each message builds a fresh DictatorStreamEffect from the
 * stored pair and the current hull. init has to run before the first such message arrives, because
 * effects is lateinit and reading it earlier throws.
 */
package alternativa.tanks.models.sfx.effectsfx.sfx

import alternativa.tanks.battle.armor.components.ultimate.dictator.DictatorStreamEffect
import alternativa.tanks.battle.objects.tank.components.TankComponent
import alternativa.tanks.battle.objects.tank.tankskin.HullSkinComponent
import alternativa.tanks.entity.EntityComponent
import alternativa.tanks.models.sfx.effectsfx.EffectSFXData
import alternativa.tanks.models.sfx.effectsfx.TankEffectWithSFXActivatedMessage
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

class TankEffectsSFXComponent : EntityComponent() {
    /**
     * Maps an effect tag to materials that are built once in init and shared by every effect later
     * played for that tag.
     */
    lateinit private var effects: Map<Int, EffectTextures>

    lateinit private var tankComponent: TankComponent

    lateinit private var hullSkin: HullSkinComponent

    private var effectScaleXY = 1f
    private var effectScaleZ = 1f
    private var zOffset = 150f
    private var effectTimeScale = 1f

    /**
     * Each effect value left out keeps the component's own default.
     */
    fun init(
            effectsData: Map<Int, EffectSFXData>,
            effectScaleXY: Float = this.effectScaleXY,
            effectScaleZ: Float = this.effectScaleZ,
            zOffset: Float = this.zOffset,
            effectTimeScale: Float = this.effectTimeScale
    ) {
        // Each entry's beam and star data are keys into world.effectsTexturesRegistry, and calling
        // init again replaces the whole map.
        effects = effectsData.mapValues { EffectTextures(SingleTextureMaterial(world.effectsTexturesRegistry[it.value.beam.data]), SpriteMaterial(world.effectsTexturesRegistry[it.value.star.data])) }

        this.effectScaleXY = effectScaleXY
        this.effectScaleZ = effectScaleZ
        this.zOffset = zOffset
        this.effectTimeScale = effectTimeScale
    }

    override fun initComponent() {
        tankComponent = entity.getComponent()
        hullSkin = entity.getComponent()

        entity.on<TankEffectWithSFXActivatedMessage> { m ->
            playEffect(m.effectTag)
        }
    }

    private fun playEffect(tag: Int) {
        // Tags that have no entry in effects are dropped without any effect being played.
        effects[tag]?.let {
            val beamMaterial = it.beamMaterial
            val starMaterial = it.starMaterial
            // The hull is read from the skin at play time, so an effect follows whatever hull the
            // tank has at that moment.
            val hull = hullSkin.skin.hull
            val effect = DictatorStreamEffect(beamMaterial, starMaterial, hull, effectScaleXY, effectScaleZ, zOffset, effectTimeScale)
            world.addGraphicEffect(effect)
        }
    }
}
