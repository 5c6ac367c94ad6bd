/*
 * Holds the constructor data for the freeze effect: a shards texture, particle and plane
 * multiframe textures, a shot sound, a lighting entity and a particle speed. The no-argument
 * constructor leaves the five object fields unset and particleSpeed at 0.0f. The six-argument
 * constructor assigns all six. Reading any object field before it is set throws
 * UninitializedPropertyAccessException.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.freeze

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

open class FreezeSFXCC() {

    lateinit var buffedShardsTextureResource: TextureResource




    lateinit var lightingSFXEntity: LightingSFXEntity




    /**
     * Unlike the other fields, this is a plain Float, so it is never unset and reads 0.0f until it
     * is assigned.
     */
    var particleSpeed: Float = 0.0f




    lateinit var particleTextureResource: MultiframeTextureResource




    lateinit var planeTextureResource: MultiframeTextureResource




    lateinit var shotSoundResource: SoundResource



    constructor(buffedShardsTextureResource: TextureResource,
                lightingSFXEntity: LightingSFXEntity,
                particleSpeed: Float,
                particleTextureResource: MultiframeTextureResource,
                planeTextureResource: MultiframeTextureResource,
                shotSoundResource: SoundResource
    ) : this(){
        this.buffedShardsTextureResource = buffedShardsTextureResource
        this.lightingSFXEntity = lightingSFXEntity
        this.particleSpeed = particleSpeed
        this.particleTextureResource = particleTextureResource
        this.planeTextureResource = planeTextureResource
        this.shotSoundResource = shotSoundResource
    }

    /**
     * For example, with particleSpeed 1.5f the output contains "particleSpeed = 1.5 " and ends
     * with a space before "]". It throws if any lateinit field is still unset.
     */
    override fun toString(): String {
        var res = "FreezeSFXCC ["
        res += "buffedShardsTextureResource = ${buffedShardsTextureResource} "
        res += "lightingSFXEntity = ${lightingSFXEntity} "
        res += "particleSpeed = ${particleSpeed} "
        res += "particleTextureResource = ${particleTextureResource} "
        res += "planeTextureResource = ${planeTextureResource} "
        res += "shotSoundResource = ${shotSoundResource} "
        res += "]"
        return res
    }
}
