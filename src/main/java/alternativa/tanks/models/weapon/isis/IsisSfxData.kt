/*
 * Holds the Isis weapon's effect assets (beam materials, ball texture animations, sounds and light
 * animations), all built from one IsisSFXCC by the companion build. build requests four textures
 * from the TextureResourcesRegistry: the two ray textures and the two ball textures. It wraps the
 * ray textures in IsisBeamMaterial and turns the ball textures into muzzle and target animations.
 * close releases those same four data keys, so each instance pairs one set of registry requests
 * with one set of releases.
 */
package alternativa.tanks.models.weapon.isis

import alternativa.resources.audio.AudioData
import alternativa.tanks.battle.utils.get
import alternativa.tanks.battle.weapons.effects.segment.SegmentMaterial
import alternativa.tanks.battle.weapons.types.isis.effects.material.IsisBeamMaterial
import alternativa.tanks.engine3d.TextureAnimation
import alternativa.tanks.sfx.LightAnimation
import alternativa.tanks.utils.createTextureAnimation

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.isis.IsisSFXCC

import tanks.material.paint.TextureResourcesRegistry

/**
 * The IsisSFXCC is kept privately only so that close can find the same texture keys that build
 * requested.
 */
class IsisSfxData(
    private val isisSFXCC: IsisSFXCC,
    val registry: TextureResourcesRegistry,
    val idleMuzzle: TextureAnimation,
    val idleSound: AudioData,
    val healMuzzle: TextureAnimation,
    val healTarget: TextureAnimation,
    val healShaft: SegmentMaterial,
    val healSound: AudioData,
    val damageMuzzle: TextureAnimation,
    val damageTarget: TextureAnimation,
    val damageShaft: SegmentMaterial,
    val damageSound: AudioData,
    val startLightAnimation: LightAnimation,
    val loopLightAnimation: LightAnimation,
    val friendStartLightAnimation: LightAnimation,
    val friendLoopLightAnimation: LightAnimation,
    val enemyStartLightAnimation: LightAnimation,
    val enemyLoopLightAnimation: LightAnimation,
    val friendBeamAnimation: LightAnimation,
    val enemyBeamAnimation: LightAnimation
) : AutoCloseable {

    companion object {
        /**
         * Builds every field from the server-supplied config. The idle, heal and damage sounds are
         * taken as they are from the config's audio entries.
         */
        fun build(registry: TextureResourcesRegistry, isisSFXCC: IsisSFXCC): IsisSfxData {
            // Both ray textures use the `get` form with the two extra flags false and true. The
            // ball textures at 45–46 use the plain form.
            val healingRayTexture = registry[isisSFXCC.healingRay.data, false, true]
            val damagingRayTexture = registry[isisSFXCC.damagingRay.data, false, true]
            val healShaft = IsisBeamMaterial(healingRayTexture)
            val damageShaft = IsisBeamMaterial(damagingRayTexture)
            val healTextureWithMask = registry[isisSFXCC.healingBall.data]
            val damageTextureWithMask = registry[isisSFXCC.damagingBall.data]
            // Each light animation is picked from this entity by a fixed string key, one key per
            // constructor parameter, from "start" through "enemyBeam".
            val lightingSFXEntity = isisSFXCC.lightingSFXEntity
            // The arguments are positional and must follow the constructor order. The idle muzzle
            // reuses the damaging ball animation built the same way as damageTarget. The damage
            // muzzle and the heal target pass true.
            return IsisSfxData(
                isisSFXCC,
                registry,
                createTextureAnimation(damageTextureWithMask, isisSFXCC.damagingBall),
                isisSFXCC.idleSound.audioData,
                createTextureAnimation(healTextureWithMask, isisSFXCC.healingBall),
                createTextureAnimation(healTextureWithMask, isisSFXCC.healingBall, true),
                healShaft,
                isisSFXCC.healingSound.audioData,
                createTextureAnimation(damageTextureWithMask, isisSFXCC.damagingBall, true),
                createTextureAnimation(damageTextureWithMask, isisSFXCC.damagingBall),
                damageShaft,
                isisSFXCC.damagingSound.audioData,
                LightAnimation(lightingSFXEntity["start"]),
                LightAnimation(lightingSFXEntity["loop"]),
                LightAnimation(lightingSFXEntity["friendStart"]),
                LightAnimation(lightingSFXEntity["friendLoop"]),
                LightAnimation(lightingSFXEntity["enemyStart"]),
                LightAnimation(lightingSFXEntity["enemyLoop"]),
                LightAnimation(lightingSFXEntity["friendBeam"]),
                LightAnimation(lightingSFXEntity["enemyBeam"])
            )
        }
    }

    /**
     * Releases exactly the four keys requested in build, one release per key. The sounds, beam
     * materials and light animations are not released here.
     */
    override fun close() {
        registry.release(isisSFXCC.healingRay.data)
        registry.release(isisSFXCC.damagingRay.data)
        registry.release(isisSFXCC.healingBall.data)
        registry.release(isisSFXCC.damagingBall.data)
    }
}
