/*
 * Bundles the textures, frame animations, color transforms, sound and light animations that a
 * stream weapon's visual effects use. build acquires three textures from the registry, turns the
 * particle and muzzle textures into animations, and looks up four named lighting entries. close
 * releases the same three textures. Each registry get in build is paired with one release in
 * close, so whoever holds the instance must close it when the effects are no longer needed.
 */
package alternativa.tanks.models.weapon.streamweapon

import alternativa.resources.audio.AudioData
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.utils.get
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.models.sfx.colortransform.ColorTransformEntry
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation
import alternativa.utils.texture.Texture
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity
import tanks.material.paint.TextureResourcesRegistry

class StreamWeaponSFXData(
    private val textureRegistry: TextureResourcesRegistry,
    private val particleTexture: Texture,
    private val muzzlePlaneTexture: Texture,
    private val additionalTexture: Texture,
    val particleAnimation: TextureAnimation,
    val muzzlePlaneAnimation: TextureAnimation,
    var particleColorTransformPoints: List<ColorTransformEntry>,
    var muzzlePlaneColorTransformPoints: List<ColorTransformEntry>,
    val particleSpeedPerDistanceMeter: Float,
    val shootingSound: AudioData,
    val startLightAnimation: LightAnimation,
    val loopLightAnimation: LightAnimation,
    val startFireAnimation: LightAnimation,
    val loopFireAnimation: LightAnimation) : AutoCloseable {

    override fun close() {
        // Passes the same data objects that build gave to get, so each release matches an earlier
        // acquisition.
        textureRegistry.release(particleTexture)
        textureRegistry.release(muzzlePlaneTexture)
        textureRegistry.release(additionalTexture)
    }

    companion object {
        fun build(
            textureRegistry: TextureResourcesRegistry,
            particleTexture: MultiframeTextureResource,
            muzzlePlaneTexture: MultiframeTextureResource,
            additionalParticleTexture: TextureResource,
            particleColorTransform: List<ColorTransformEntry>,
            muzzleColorTransform: List<ColorTransformEntry>,
            particleSpeedPerDistanceMeter: Float,
            sound: AudioData,
            lighting: LightingSFXEntity
        ): StreamWeaponSFXData {
            // The returned textures feed the animations built below, while the resource data
            // itself is stored for release.
            val particleTexture2D = textureRegistry.get(particleTexture.data)
            val muzzlePlaneTexture2D = textureRegistry.get(muzzlePlaneTexture.data)
            // acquired here so that close() can release it
            textureRegistry.get(additionalParticleTexture.data)

            return StreamWeaponSFXData(
                textureRegistry,
                particleTexture.data,
                muzzlePlaneTexture.data,
                additionalParticleTexture.data,
                createTextureAnimation(particleTexture2D, particleTexture),
                createTextureAnimation(muzzlePlaneTexture2D, muzzlePlaneTexture),
                particleColorTransform,
                muzzleColorTransform,
                particleSpeedPerDistanceMeter,
                sound,
                LightAnimation(lighting["start"]),
                LightAnimation(lighting["loop"]),
                LightAnimation(lighting["startFire"]),
                LightAnimation(lighting["loopFire"])
            )
        }
    }
}
