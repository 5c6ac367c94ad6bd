/*
 * Holds the textures, materials, animations, sound and lights for railgun shot effects, built once
 * from a RailgunShootSFXCC. build acquires each texture from the TextureResourcesRegistry and
 * wraps the textures into segment materials, texture animations and a hit mark material. The four
 * light animations come from named entries of the lighting entity. close hands the same textures
 * back to the registry, so a built instance is closed once its effects are no longer needed.
 */
package alternativa.tanks.models.weapon.railgun

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.utils.get
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation
import alternativa.utils.texture.Texture
import projects.tanks.battlefield.R
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.railgun.RailgunShootSFXCC
import tanks.client.android.ui.resource.EmbeddedResources
import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.texture.SingleTextureMaterial

class RailgunSFXData(
        val sfxCC: RailgunShootSFXCC,
        val registry: TextureResourcesRegistry,
        val trailMaterial: SegmentMaterial,
        val smokeMaterial: SegmentMaterial,
        val chargePart1: Texture,
        val chargePart2: Texture,
        val chargePart3: Texture,
        val ringsAnimation: TextureAnimation,
        val sphereAnimation: TextureAnimation,
        val hitMarkMaterial: SingleTextureMaterial,
        val sound: AudioData,
        val powAnimation: TextureAnimation,
        val chargeLightAnimation: LightAnimation,
        val shotLightAnimation: LightAnimation,
        val hitLightAnimation: LightAnimation,
        val railLightAnimation: LightAnimation) : AutoCloseable {

    /**
     * Each of the nine releases here matches one registry lookup in build: the three charge parts,
     * trail, smoke, hit mark, rings, sphere and pow. A texture added to build needs a matching
     * release here.
     */
    override fun close() {
        registry.release(sfxCC.chargingPart1.data)
        registry.release(sfxCC.chargingPart2.data)
        registry.release(sfxCC.chargingPart3.data)
        registry.release(sfxCC.trailImage.data)
        // The smoke bitmap comes from the shared companion provider rather than from sfxCC, so it
        // is released by that provider.
        registry.release(smoke)
        registry.release(sfxCC.hitMarkTexture.data)
        registry.release(sfxCC.ringsTexture.data)
        registry.release(sfxCC.sphereTexture.data)
        registry.release(sfxCC.powTexture.data)
    }

    companion object {
        /**
         * Held in the companion, so every instance refers to the same provider, and build and
         * close use the same key.
         */
        private val smoke = EmbeddedResources.getBitmapProvider(R.raw.railgun_smoke)

        fun build(registry: TextureResourcesRegistry, sfxCC: RailgunShootSFXCC): RailgunSFXData {
            // The charging parts are taken from the registry with the flags the charge effects use,
            // and are passed on as given.
            val chargeTexture1 = sfxCC.chargingPart1.data.also { registry[it, false, false, true] }
            val chargeTexture2 = sfxCC.chargingPart2.data.also { registry[it, false, false, true] }
            val chargeTexture3 = sfxCC.chargingPart3.data.also { registry[it, false, false, true] }
            // repeat lets the trail texture tile along the segment.
            val trailGLTexture = registry.get(sfxCC.trailImage.data, repeat = true)
            // The embedded smoke bitmap is looked up through its provider.
            val smokeGLTexture = registry.get(smoke, smooth = true)
            // Looked up with default flags, unlike the trail and smoke textures.
            val hitMarkTexture = registry.get(sfxCC.hitMarkTexture.data)
            val trailMaterial = SegmentMaterial(trailGLTexture)
            val smokeMaterial = SegmentMaterial(smokeGLTexture)
            val ringsTexture = registry.get(sfxCC.ringsTexture.data)
            val sphereTexture = registry.get(sfxCC.sphereTexture.data)
            val powTexture = registry.get(sfxCC.powTexture.data)
            val lightingSFXEntity = sfxCC.lightingSFXEntity
            // The arguments are positional, so their order must follow the constructor's parameter
            // list.
            return RailgunSFXData(
                    sfxCC,
                    registry,
                    trailMaterial,
                    smokeMaterial,
                    chargeTexture1,
                    chargeTexture2,
                    chargeTexture3,
                    createTextureAnimation(ringsTexture, sfxCC.ringsTexture),
                    createTextureAnimation(sphereTexture, sfxCC.sphereTexture),
                    SingleTextureMaterial(hitMarkTexture),
                    sfxCC.shotSound.audioData,
                    createTextureAnimation(powTexture, sfxCC.powTexture),
                    LightAnimation(lightingSFXEntity["charge"]),
                    LightAnimation(lightingSFXEntity["shot"]),
                    LightAnimation(lightingSFXEntity["hit"]),
                    LightAnimation(lightingSFXEntity["rail"])
            )
        }
    }
}
