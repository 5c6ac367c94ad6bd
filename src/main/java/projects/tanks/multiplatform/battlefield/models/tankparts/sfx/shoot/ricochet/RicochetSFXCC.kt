/*
 * Carries the textures, sounds and lighting entity that a ricochet shot effect uses, as the
 * constructor data type whose codec RicochetSFXModelBase registers. The full constructor fills
 * every field. The empty one leaves all nine lateinit fields unset, so each must be assigned
 * before it is read.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.ricochet

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class RicochetSFXCC() {

    lateinit var bumpFlashTexture: MultiframeTextureResource

    lateinit var explosionTexture: MultiframeTextureResource

    lateinit var explostinSound: SoundResource

    lateinit var lightingSFXEntity: LightingSFXEntity

    lateinit var ricochetSound: SoundResource

    lateinit var shotFlashTexture: TextureResource

    lateinit var shotSound: SoundResource

    lateinit var shotTexture: MultiframeTextureResource

    lateinit var tailTrailTexutre: TextureResource

    /**
     * Runs the empty constructor first, which sets nothing, then assigns each of the nine fields,
     * so an instance built this way can be read and printed at once.
     */
    constructor(
            bumpFlashTexture: MultiframeTextureResource,
            explosionTexture: MultiframeTextureResource,
            explostinSound: SoundResource,
            lightingSFXEntity: LightingSFXEntity,
            ricochetSound: SoundResource,
            shotFlashTexture: TextureResource,
            shotSound: SoundResource,
            shotTexture: MultiframeTextureResource,
            tailTrailTexutre: TextureResource
    ) : this() {
        this.bumpFlashTexture = bumpFlashTexture
        this.explosionTexture = explosionTexture
        this.explostinSound = explostinSound
        this.lightingSFXEntity = lightingSFXEntity
        this.ricochetSound = ricochetSound
        this.shotFlashTexture = shotFlashTexture
        this.shotSound = shotSound
        this.shotTexture = shotTexture
        this.tailTrailTexutre = tailTrailTexutre
    }

    /**
     * Lists the fields in declaration order, each followed by a space, e.g. "RicochetSFXCC
     * [bumpFlashTexture = a explosionTexture = b ... tailTrailTexutre = i ]"; any field still
     * unassigned throws UninitializedPropertyAccessException here.
     */
    override fun toString(): String {
        var res = "RicochetSFXCC ["
        res += "bumpFlashTexture = $bumpFlashTexture "
        res += "explosionTexture = $explosionTexture "
        res += "explostinSound = $explostinSound "
        res += "lightingSFXEntity = $lightingSFXEntity "
        res += "ricochetSound = $ricochetSound "
        res += "shotFlashTexture = $shotFlashTexture "
        res += "shotSound = $shotSound "
        res += "shotTexture = $shotTexture "
        res += "tailTrailTexutre = $tailTrailTexutre "
        res += "]"
        return res
    }
}
