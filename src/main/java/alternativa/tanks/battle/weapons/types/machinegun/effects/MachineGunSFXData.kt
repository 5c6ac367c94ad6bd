/*
 * Loads the machine gun's sounds, texture animations, materials and light animations from a
 * MachineGunSFXCC once, at construction, and keeps them for the weapon's effects to reuse. Sounds
 * are read straight from the cc. Textures are taken from the TextureResourcesRegistry and wrapped
 * in animations or materials. Each of the nine textures fetched during construction is handed back
 * to the registry in close, so close should run once, when the data is no longer used.
 */
package alternativa.tanks.battle.weapons.types.machinegun.effects

import alternativa.tanks.battle.utils.get
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation
import projects.tanks.multiplatform.battlefield.models.tankparts.weapons.machinegun.sfx.MachineGunSFXCC
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * Construction throws NullPointerException when any texture read with !! is absent from the cc,
 * and close applies the same !! checks.
 */
class MachineGunSFXData(val registry: TextureResourcesRegistry, val cc: MachineGunSFXCC) : AutoCloseable {

    val chainStartSound = cc.chainStartSound.audioData
    val shootEndSound = cc.shootEndSound.audioData
    val shootSound1 = cc.shootSound1.audioData
    val shootSound2 = cc.shootSound2.audioData
    val shootSound3 = cc.shootSound3.audioData
    val shootSound4 = cc.shootSound4.audioData
    val shootSound5 = cc.shootSound5.audioData
    val longFailSound = cc.longFailSound.audioData
    val staticHitSound1 = cc.staticHitSound1.audioData
    val staticHitSound2 = cc.staticHitSound2.audioData
    val staticHitSound3 = cc.staticHitSound3.audioData
    val staticHitSound4 = cc.staticHitSound4.audioData
    val staticHitSound5 = cc.staticHitSound5.audioData
    val tankHitSound1 = cc.tankHitSound1.audioData
    val tankHitSound2 = cc.tankHitSound2.audioData
    val tankHitSound3 = cc.tankHitSound3.audioData
    val tankHitSound4 = cc.tankHitSound4.audioData
    val tankHitSound5 = cc.tankHitSound5.audioData
    val ricochetSound1 = cc.ricochetSound1.audioData
    val ricochetSound2 = cc.ricochetSound2.audioData
    val ricochetSound3 = cc.ricochetSound3.audioData
    val ricochetSound4 = cc.ricochetSound4.audioData
    val ricochetSound5 = cc.ricochetSound5.audioData
    /**
     * Only the first shell flight sound of the cc is kept.
     */
    val shellFlightSound = cc.shellFlightSound1.audioData

    val dustAnimation = createTextureAnimation(registry.get(cc.dustTexture!!.data), cc.dustTexture!!)
    val fireAcrossAnimation = createTextureAnimation(registry.get(cc.fireAcrossTexture.data), cc.fireAcrossTexture)
    val fireAlongAnimation = createTextureAnimation(registry.get(cc.fireAlongTexture.data), cc.fireAlongTexture)
    val smokeAnimation = createTextureAnimation(registry.get(cc.smokeTexture.data), cc.smokeTexture)
    val sparklesAnimation = createTextureAnimation(registry.get(cc.sparklesTexture!!.data), cc.sparklesTexture!!)
    val tankSparklesAnimation = createTextureAnimation(registry.get(cc.tankSparklesTexture!!.data), cc.tankSparklesTexture!!)
    val ricochetAnimation = createTextureAnimation(registry.get(cc.ricochetTexture!!.data), cc.ricochetTexture!!)

    /**
     * The tracer texture is the only one fetched with extra arguments, and it becomes a plain
     * single-texture material rather than an animation.
     */
    val tracerMaterial = SingleTextureMaterial(
            registry.get(cc.tracerTexture!!.data, false, true, false))

    /**
     * Must stay above the light animations, because property initializers run in declaration order
     * and their lookups would otherwise run before this field is assigned.
     */
    private val lightingSFXEntity = cc.lightingSFXEntity
    val fireStartLightAnimation = LightAnimation(lightingSFXEntity.get(START_FIRE_LIGHT_ANIMATION_NAME))
    val fireLoopLightAnimation = LightAnimation(lightingSFXEntity.get(LOOP_FIRE_LIGHT_ANIMATION_NAME))
    val crumbsMaterial: SpriteMaterial = SpriteMaterial(registry.get(cc.crumbsTexture!!.data))

    /**
     * Releases exactly the set of textures fetched above, so a new texture field needs its own
     * release here.
     */
    override fun close() {
        registry.release(cc.dustTexture!!.data)
        registry.release(cc.fireAcrossTexture.data)
        registry.release(cc.smokeTexture.data)
        registry.release(cc.sparklesTexture!!.data)
        registry.release(cc.fireAlongTexture.data)
        registry.release(cc.tankSparklesTexture!!.data)
        registry.release(cc.ricochetTexture!!.data)
        registry.release(cc.tracerTexture!!.data)
        registry.release(cc.crumbsTexture!!.data)
    }

    companion object {
        /**
         * Keys looked up in the cc's lighting entity to build the start and loop light animations.
         */
        private var START_FIRE_LIGHT_ANIMATION_NAME = "startFire"
        private var LOOP_FIRE_LIGHT_ANIMATION_NAME = "loopFire"
    }
}
