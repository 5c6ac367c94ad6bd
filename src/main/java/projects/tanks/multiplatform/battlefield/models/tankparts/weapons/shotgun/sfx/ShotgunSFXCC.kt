/*
 * Bundles the shotgun's effect resources: textures for explosion marks, pellet trails, sparkles,
 * smoke and the two shot views, plus shot and reload sounds and a lighting entity. Every property
 * is lateinit, so an instance is either filled at once by the ten-argument constructor or built
 * empty and assigned field by field. Nothing may read an unset field.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.shotgun.sfx

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class ShotgunSFXCC {
    /**
     * Reading any of these ten before it is assigned throws UninitializedPropertyAccessException.
     */
    public lateinit var explosionMarkTextures : List<TextureResource>
    public lateinit var lightingSFXEntity : LightingSFXEntity
    public lateinit var magazineReloadSound : SoundResource
    public lateinit var pelletTrailTexture : TextureResource
    public lateinit var reloadSound : SoundResource
    public lateinit var shotAcrossTexture : MultiframeTextureResource
    public lateinit var shotAlongTexture : MultiframeTextureResource
    public lateinit var shotSound : SoundResource
    public lateinit var smokeTexture : MultiframeTextureResource
    public lateinit var sparkleTexture : TextureResource


    /**
     * Leaves all ten properties unset; each must be assigned before anything, toString included,
     * reads it.
     */
    public constructor() {
    }

    /**
     * Parameters follow the alphabetical property order. Three are SoundResource and three
     * MultiframeTextureResource, so swapping two positional arguments of the same type compiles
     * and silently misassigns them.
     */
    public constructor(explosionMarkTextures : List<TextureResource>, lightingSFXEntity : LightingSFXEntity, magazineReloadSound : SoundResource, pelletTrailTexture : TextureResource, reloadSound : SoundResource, shotAcrossTexture : MultiframeTextureResource, shotAlongTexture : MultiframeTextureResource, shotSound : SoundResource, smokeTexture : MultiframeTextureResource, sparkleTexture : TextureResource) {
        this.explosionMarkTextures = explosionMarkTextures
        this.lightingSFXEntity = lightingSFXEntity
        this.magazineReloadSound = magazineReloadSound
        this.pelletTrailTexture = pelletTrailTexture
        this.reloadSound = reloadSound
        this.shotAcrossTexture = shotAcrossTexture
        this.shotAlongTexture = shotAlongTexture
        this.shotSound = shotSound
        this.smokeTexture = smokeTexture
        this.sparkleTexture = sparkleTexture
    }


    /**
     * Reads every property, so calling it while any field is still unset throws instead of
     * printing. The texture list prints through List.toString, as "[a, b]".
     */
    override fun toString(): String {
        var result = "ShotgunSFXCC ["
        result += "explosionMarkTextures = $explosionMarkTextures "
        result += "lightingSFXEntity = $lightingSFXEntity "
        result += "magazineReloadSound = $magazineReloadSound "
        result += "pelletTrailTexture = $pelletTrailTexture "
        result += "reloadSound = $reloadSound "
        result += "shotAcrossTexture = $shotAcrossTexture "
        result += "shotAlongTexture = $shotAlongTexture "
        result += "shotSound = $shotSound "
        result += "smokeTexture = $smokeTexture "
        result += "sparkleTexture = $sparkleTexture "
        result += "]"
        return result
    }
}
