/*
 * Holds the constructor data for the flame-throwing effect: a sparks texture, two multiframe
 * textures, a sound and a lighting entity. The no-argument constructor leaves every field unset so
 * that it can be filled in afterwards. The five-argument constructor assigns all of them at once.
 * Either way, each field must be set before it is read.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.firebird

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource

import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

open class FlameThrowingSFXCC() {

    /**
     * Like every lateinit field here, reading this before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var buffedFireSparksTexture: TextureResource




    lateinit var fireTexture: MultiframeTextureResource




    lateinit var flameSound: SoundResource




    lateinit var lightingSFXEntity: LightingSFXEntity




    lateinit var muzzlePlaneTexture: MultiframeTextureResource



    constructor(buffedFireSparksTexture: TextureResource,
                fireTexture: MultiframeTextureResource,
                flameSound: SoundResource,
                lightingSFXEntity: LightingSFXEntity,
                muzzlePlaneTexture: MultiframeTextureResource
    ) : this(){
        this.buffedFireSparksTexture = buffedFireSparksTexture
        this.fireTexture = fireTexture
        this.flameSound = flameSound
        this.lightingSFXEntity = lightingSFXEntity
        this.muzzlePlaneTexture = muzzlePlaneTexture
    }

    /**
     * Reads every field, so it throws on a partly filled instance. The output is name = value
     * pairs, each followed by a space, including the one before the closing bracket.
     */
    override fun toString(): String {
        var res = "FlameThrowingSFXCC ["
        res += "buffedFireSparksTexture = ${buffedFireSparksTexture} "
        res += "fireTexture = ${fireTexture} "
        res += "flameSound = ${flameSound} "
        res += "lightingSFXEntity = ${lightingSFXEntity} "
        res += "muzzlePlaneTexture = ${muzzlePlaneTexture} "
        res += "]"
        return res
    }
}
