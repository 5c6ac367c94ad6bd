/*
 * Builds the textures, materials, shell mesh, light animations and sounds used by Gauss weapon
 * effects from a GaussSFXCC description, and hands the textures back when done. The companion
 * build function looks up each texture in the registry, wraps it in a material or texture
 * animation, and passes every asset positionally into the constructor. close releases the same
 * eleven texture data objects through the registry kept on the instance, so build must come first
 * and close runs once the effects are no longer in use.
 */
package alternativa.tanks.battle.weapons.types.gauss.sfx

import alternativa.engine3d.objects.mesh.Mesh
import alternativa.resources.audio.AudioData
import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.TextureResource
import alternativa.tanks.battle.utils.get
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation

import projects.tanks.multiplatform.battlefield.models.tankparts.weapon.gauss.sfx.GaussSFXCC

import tanks.material.paint.TextureResourcesRegistry
import tanks.material.paint.sprite.SpriteMaterial
import tanks.material.paint.texture.SingleTextureMaterial

/**
 * The registry and the CC are stored next to the derived assets so that close can release exactly
 * the texture data that build looked up.
 */
class GaussSfxData(
    val textureRegistry: TextureResourcesRegistry,
    val gaussSfxCC: GaussSFXCC,
    val electroTextureMaterial: SpriteMaterial,
    val explosionElectroTextureAnimation: TextureAnimation,
    val explosionTextureAnimation: TextureAnimation,
    val fireTextureMaterial: SpriteMaterial,
    val flameTextureMaterial: SpriteMaterial,
    val lightningTextureMaterial: SegmentMaterial,
    val tracerTextureMaterial: SingleTextureMaterial,
    val trailTextureMaterial: SingleTextureMaterial,
    val smokeTextureMaterial: SpriteMaterial,
    val primaryHitMarkerMaterial: SingleTextureMaterial,
    val shellMesh: Mesh,
    val primaryShotLightAnimation: LightAnimation,
    val primaryExplosionLightAnimation: LightAnimation,
    val primaryShellLightAnimation: LightAnimation,
    val secondaryShotLightAnimation: LightAnimation,
    val secondaryExplosionLightAnimation: LightAnimation,
    val secondaryLightningLightAnimation: LightAnimation,
    val primaryHitSound: AudioData,
    val primaryShotSound: AudioData,
    val secondaryHitSound: AudioData,
    val secondaryShotSound: AudioData,
    val antennaUpSound: AudioData,
    val antennaDownSound: AudioData,
    val startAimingSound: AudioData,
    val targetLockSound: AudioData,
    val targetLostSound: AudioData,
    val shellFlightSound: AudioData,
    val powerShotFarSounds: Array<AudioData>
): AutoCloseable {
    companion object {
        /**
         * Every asset is created eagerly, in one pass. No lookup is deferred to first use.
         */
        fun build(textureResourcesRegistry: TextureResourcesRegistry, gaussSfxCC: GaussSFXCC): GaussSfxData {

            // Light settings come from this entity by string key: shot, hit and shell feed the
            // primary animations, and powershot, powerhit and lightning feed the secondary ones.
            val lightingSFXEntity = gaussSfxCC.lightingSFXEntity

            // The call inside has two arguments, so it resolves to the imported
            // createTextureAnimation and not to this one-argument local helper.
            fun createTextureAnimation(multiframeTexture: MultiframeTextureResource): TextureAnimation =
                createTextureAnimation(textureResourcesRegistry[multiframeTexture.data], multiframeTexture)

            // The lookup passes no smoothing flag, unlike createSpriteMaterial and the lightning
            // material.
            fun createSingleTextureMaterial(texture: TextureResource): SingleTextureMaterial =
                SingleTextureMaterial(textureResourcesRegistry[texture.data])

            // Sprite materials ask the registry for a smoothed texture. Single-texture materials use
            // the plain lookup.
            fun createSpriteMaterial(texture: TextureResource): SpriteMaterial = SpriteMaterial(textureResourcesRegistry.get(texture.data, smooth = true))

            // Shell mesh is a scaled-down copy of the first object of the shell model
            fun createShellMesh(): Mesh = (gaussSfxCC.shell.objects[0].clone() as Mesh).apply {
                // The ratio works out to 0.25, so the shell draws at a quarter of the model's
                // size.
                scale = 3.125f / 12.5f
                // The material is set on the clone, not on the object taken from the shell model.
                material = createSingleTextureMaterial(gaussSfxCC.shellTexture)
            }

            // Of the eleven textures, four feed sprite materials, two feed texture animations,
            // four feed single-texture materials and one feeds the segment material. Close
            // releases all of them.
            val electroTextureMaterial = createSpriteMaterial(gaussSfxCC.electroTexture)
            val explosionElectroTextureAnimation = createTextureAnimation(gaussSfxCC.explosionElectroTexture)
            val explosionTextureAnimation = createTextureAnimation(gaussSfxCC.explosionTexture)
            val fireTextureMaterial = createSpriteMaterial(gaussSfxCC.fireTexture)
            val flameTextureMaterial = createSpriteMaterial(gaussSfxCC.flameTexture)
            // Lightning asks for a smoothed texture too.
            val lightningTextureMaterial = SegmentMaterial(textureResourcesRegistry.get(gaussSfxCC.lightningTexture.data, smooth = true))
            val tracerTextureMaterial = createSingleTextureMaterial(gaussSfxCC.tracerTexture)
            val trailTextureMaterial = createSingleTextureMaterial(gaussSfxCC.trailTexture)
            val smokeTextureMaterial = createSpriteMaterial(gaussSfxCC.smokeTexture)
            val primaryHitMarkerMaterial = createSingleTextureMaterial(gaussSfxCC.hitMarkerTexture)
            val shellMesh = createShellMesh()
            // Each LightAnimation wraps the entity's entry for one key, so a key missing from the
            // entity affects only its own animation.
            val primaryShotLightAnimation = LightAnimation(lightingSFXEntity["shot"])
            val primaryExplosionLightAnimation = LightAnimation(lightingSFXEntity["hit"])
            val primaryShellLightAnimation = LightAnimation(lightingSFXEntity["shell"])
            val secondaryShotLightAnimation = LightAnimation(lightingSFXEntity["powershot"])
            val secondaryExplosionLightAnimation = LightAnimation(lightingSFXEntity["powerhit"])
            val secondaryLightningLightAnimation = LightAnimation(lightingSFXEntity["lightning"])
            val primaryHitSound = gaussSfxCC.primaryHitSound.audioData
            val primaryShotSound = gaussSfxCC.primaryShotSound.audioData
            val secondaryHitSound = gaussSfxCC.secondaryHitSound.audioData
            val secondaryShotSound = gaussSfxCC.secondaryShotSound.audioData
            val antennaUpSound = gaussSfxCC.antennaUpSound.audioData
            val antennaDownSound = gaussSfxCC.antennaDownSound.audioData
            val startAimingSound = gaussSfxCC.startAimingSound.audioData
            val targetLockSound = gaussSfxCC.targetLockSound.audioData
            val targetLostSound = gaussSfxCC.targetLostSound.audioData
            // The primary shell flight sound is stored under the shorter name shellFlightSound.
            val shellFlightSound = gaussSfxCC.primaryShellFlightSound.audioData
            // The three far power-shot sounds are kept in fixed order: sound 1 at index 0, sound 2
            // at index 1 and sound 3 at index 2.
            val powerShotFarSounds = arrayOf(gaussSfxCC.powerShotFarSound1.audioData, gaussSfxCC.powerShotFarSound2.audioData, gaussSfxCC.powerShotFarSound3.audioData)

            // Arguments are positional, and many neighbours share a type (SpriteMaterial,
            // LightAnimation, AudioData). Swapping two of them still compiles but wires the wrong
            // asset, so this order must follow the constructor's parameter order.
            return GaussSfxData(
                textureResourcesRegistry, gaussSfxCC, electroTextureMaterial, explosionElectroTextureAnimation,
                explosionTextureAnimation, fireTextureMaterial, flameTextureMaterial, lightningTextureMaterial,
                tracerTextureMaterial, trailTextureMaterial, smokeTextureMaterial, primaryHitMarkerMaterial,
                shellMesh, primaryShotLightAnimation, primaryExplosionLightAnimation, primaryShellLightAnimation,
                secondaryShotLightAnimation, secondaryExplosionLightAnimation, secondaryLightningLightAnimation,
                primaryHitSound, primaryShotSound, secondaryHitSound, secondaryShotSound,
                antennaUpSound, antennaDownSound, startAimingSound, targetLockSound, targetLostSound, shellFlightSound,
                powerShotFarSounds)
        }
    }

    /**
     * Only texture data is released here. The mesh, light animations and audio data are not
     * touched.
     */
    override fun close() {
        with(textureRegistry) {
            release(gaussSfxCC.electroTexture.data)
            release(gaussSfxCC.explosionElectroTexture.data)
            release(gaussSfxCC.explosionTexture.data)
            release(gaussSfxCC.fireTexture.data)
            release(gaussSfxCC.flameTexture.data)
            release(gaussSfxCC.hitMarkerTexture.data)
            release(gaussSfxCC.lightningTexture.data)
            // The shell texture is released here because build looked it up for the cloned mesh's
            // material.
            release(gaussSfxCC.shellTexture.data)
            release(gaussSfxCC.smokeTexture.data)
            release(gaussSfxCC.tracerTexture.data)
            release(gaussSfxCC.trailTexture.data)
        }
    }

}
