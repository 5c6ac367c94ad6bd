/*
 * Carries the construction data for the Smoky shot effects: two sizes, textures for the shot,
 * explosion, explosion mark and critical hit, the shot and explosion sounds, and a lighting
 * entity. SmokyShootSFXModelBase registers a constructor codec for this type under its model id.
 * There are two ways to fill an instance: the full constructor sets every field at once, while the
 * empty constructor leaves the fields to be assigned one by one afterwards.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.smoky

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class SmokyShootSFXCC {
    /**
     * Leaves every lateinit property unassigned and both sizes at 0, so each resource must be set
     * before anything reads it, toString included.
     */
    constructor()

    /**
     * Assigns all nine properties, so an instance built this way can be read or printed straight
     * away.
     */
    constructor(
        criticalHitSize: Short,
        criticalHitTexture: MultiframeTextureResource,
        explosionMarkTexture: TextureResource,
        explosionSize: Short,
        explosionSound: SoundResource,
        explosionTexture: MultiframeTextureResource,
        lightingSFXEntity: LightingSFXEntity,
        shotSound: SoundResource,
        shotTexture: TextureResource
    ) {
        this.criticalHitSize = criticalHitSize
        this.criticalHitTexture = criticalHitTexture
        this.explosionMarkTexture = explosionMarkTexture
        this.explosionSize = explosionSize
        this.explosionSound = explosionSound
        this.explosionTexture = explosionTexture
        this.lightingSFXEntity = lightingSFXEntity
        this.shotSound = shotSound
        this.shotTexture = shotTexture
    }
    lateinit var criticalHitTexture: MultiframeTextureResource
    /**
     * Short holds -32768..32767 and defaults to 0 when the empty constructor is used;
     * explosionSize follows the same rule.
     */
    var criticalHitSize: Short = 0
    lateinit var explosionMarkTexture: TextureResource
    lateinit var explosionTexture: MultiframeTextureResource
    var explosionSize: Short = 0
    lateinit var lightingSFXEntity: LightingSFXEntity
    lateinit var shotTexture: TextureResource

    lateinit var explosionSound: SoundResource

    lateinit var shotSound: SoundResource

    /**
     * Prints the nine fields in alphabetical order. Reading any lateinit field that was never
     * assigned throws UninitializedPropertyAccessException, so this fails on a partly filled
     * instance.
     */
    override fun toString(): String {
        return "SmokyShootSFXCC [criticalHitSize = ${criticalHitSize.toString()} " +
                "criticalHitTexture = ${criticalHitTexture.toString()} " +
                "explosionMarkTexture = ${explosionMarkTexture.toString()} " +
                "explosionSize = ${explosionSize.toString()} " +
                "explosionSound = ${explosionSound.toString()} " +
                "explosionTexture = ${explosionTexture.toString()} " +
                "lightingSFXEntity = ${lightingSFXEntity.toString()} " +
                "shotSound = ${shotSound.toString()} " +
                "shotTexture = ${shotTexture.toString()} " +
                "]"
    }
}
