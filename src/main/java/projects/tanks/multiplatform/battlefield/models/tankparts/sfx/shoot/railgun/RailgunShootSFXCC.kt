/*
 * Carries the resources for a railgun shot effect: three charging textures, the hit mark, smoke
 * and trail textures, three multiframe textures, a shot sound and the nested LightingSFXEntity
 * tree. RailgunShootSFXModelBase uses this class as its Model type parameter and registers the
 * protocol codec for it under its model id.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.railgun

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class RailgunShootSFXCC {
    lateinit var chargingPart1: TextureResource

    lateinit var chargingPart2: TextureResource

    lateinit var chargingPart3: TextureResource

    lateinit var hitMarkTexture: TextureResource

    /**
     * Holds nested lighting data, and its toString expands the whole effect list into this
     * object's string.
     */
    lateinit var lightingSFXEntity: LightingSFXEntity

    lateinit var powTexture: MultiframeTextureResource

    lateinit var ringsTexture: MultiframeTextureResource

    lateinit var shotSound: SoundResource

    lateinit var smokeImage: TextureResource

    lateinit var sphereTexture: MultiframeTextureResource

    lateinit var trailImage: TextureResource

    /**
     * Parameters are in alphabetical order, matching the field order, and most neighbours share a
     * type, so a swapped TextureResource or MultiframeTextureResource argument in a positional
     * call still compiles.
     */
    constructor(
        chargingPart1: TextureResource,
        chargingPart2: TextureResource,
        chargingPart3: TextureResource,
        hitMarkTexture: TextureResource,
        lightingSFXEntity: LightingSFXEntity,
        powTexture: MultiframeTextureResource,
        ringsTexture: MultiframeTextureResource,
        shotSound: SoundResource,
        smokeImage: TextureResource,
        sphereTexture: MultiframeTextureResource,
        trailImage: TextureResource
    ) {
        this.chargingPart1 = chargingPart1
        this.chargingPart2 = chargingPart2
        this.chargingPart3 = chargingPart3
        this.hitMarkTexture = hitMarkTexture
        this.lightingSFXEntity = lightingSFXEntity
        this.powTexture = powTexture
        this.ringsTexture = ringsTexture
        this.shotSound = shotSound
        this.smokeImage = smokeImage
        this.sphereTexture = sphereTexture
        this.trailImage = trailImage
    }

    /**
     * Leaves all eleven lateinit fields unset; each must be assigned before toString, which reads
     * every one and throws on the first unset field.
     */
    constructor()


    /**
     * Builds the text by repeated concatenation, one field per step in declaration order, each
     * followed by a space, with the closing bracket last.
     */
    override fun toString(): String {
        var res = ""

        res += "RailgunShootSFXCC ["
        res += "chargingPart1 = " + chargingPart1 + " "
        res += "chargingPart2 = " + chargingPart2 + " "
        res += "chargingPart3 = " + chargingPart3 + " "
        res += "hitMarkTexture = " + hitMarkTexture + " "
        res += "lightingSFXEntity = " + lightingSFXEntity + " "
        res += "powTexture = " + powTexture + " "
        res += "ringsTexture = " + ringsTexture + " "
        res += "shotSound = " + shotSound + " "
        res += "smokeImage = " + smokeImage + " "
        res += "sphereTexture = " + sphereTexture + " "
        res += "trailImage = " + trailImage + " "
        res += "]"

        return res
    }
}
