/*
 * Holds the sixteen sound, texture and lighting resources used for artillery effects as mutable
 * lateinit properties. An instance can be created empty and filled in property by property, or
 * built complete through the full constructor. ArtillerySfxModelBase registers a constructor codec
 * for this type under its model id. toString reports every property in declaration order.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapons.artillery.sfx

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

/**
 * The class is open, and every property is lateinit, so reading one before it has been assigned
 * throws UninitializedPropertyAccessException.
 */
open class ArtillerySfxCC {
    lateinit var chargingSound: SoundResource

    lateinit var explosionSound: SoundResource

    /**
     * Only explosionTexture and smokeTexture are multiframe resources; the other five textures are
     * single-frame TextureResource values.
     */
    lateinit var explosionTexture: MultiframeTextureResource

    lateinit var farShotSound: SoundResource

    lateinit var flameTexture: TextureResource

    lateinit var flyBySound: SoundResource

    lateinit var lightingSFXEntity: LightingSFXEntity

    lateinit var markTexture: TextureResource

    lateinit var reloadSound: SoundResource

    /**
     * shot1Sound to shot4Sound are four separate properties rather than a collection, so each one
     * must be assigned on its own.
     */
    lateinit var shot1Sound: SoundResource

    lateinit var shot2Sound: SoundResource

    lateinit var shot3Sound: SoundResource

    lateinit var shot4Sound: SoundResource

    lateinit var smokeTexture: MultiframeTextureResource

    lateinit var streamTexture: TextureResource

    lateinit var trailTexture: TextureResource

    /**
     * Leaves all sixteen properties unassigned, so the caller must set each of them before
     * anything reads it, toString included.
     */
    constructor()

    /**
     * Parameters follow the same order as the property declarations, and every one is assigned, so
     * the result is complete and safe to read.
     */
    constructor(chargingSound: SoundResource, explosionSound: SoundResource, explosionTexture: MultiframeTextureResource,
                farShotSound: SoundResource, flameTexture: TextureResource, flyBySound: SoundResource,
                lightingSFXEntity: LightingSFXEntity, markTexture: TextureResource, reloadSound: SoundResource,
                shot1Sound: SoundResource, shot2Sound: SoundResource, shot3Sound: SoundResource,
                shot4Sound: SoundResource, smokeTexture: MultiframeTextureResource, streamTexture: TextureResource,
                trailTexture: TextureResource){
        this.chargingSound = chargingSound
        this.explosionSound = explosionSound
        this.explosionTexture = explosionTexture
        this.farShotSound = farShotSound
        this.flameTexture = flameTexture
        this.flyBySound = flyBySound
        this.lightingSFXEntity = lightingSFXEntity
        this.markTexture = markTexture
        this.reloadSound = reloadSound
        this.shot1Sound = shot1Sound
        this.shot2Sound = shot2Sound
        this.shot3Sound = shot3Sound
        this.shot4Sound = shot4Sound
        this.smokeTexture = smokeTexture
        this.streamTexture = streamTexture
        this.trailTexture = trailTexture
    }

    /**
     * Reads every property, so on a partly filled instance this throws instead of printing. The
     * output looks like "ArtillerySfxCC [chargingSound = … trailTexture = … ]", with a space
     * before the closing bracket.
     */
    override fun toString(): String { 
        val res = StringBuilder("ArtillerySfxCC [")
         res.append("chargingSound").append(" = ").append(chargingSound).append(" ")
         res.append("explosionSound").append(" = ").append(explosionSound).append(" ")
         res.append("explosionTexture").append(" = ").append(explosionTexture).append(" ")
         res.append("farShotSound").append(" = ").append(farShotSound).append(" ")
         res.append("flameTexture").append(" = ").append(flameTexture).append(" ")
         res.append("flyBySound").append(" = ").append(flyBySound).append(" ")
         res.append("lightingSFXEntity").append(" = ").append(lightingSFXEntity).append(" ")
         res.append("markTexture").append(" = ").append(markTexture).append(" ")
         res.append("reloadSound").append(" = ").append(reloadSound).append(" ")
         res.append("shot1Sound").append(" = ").append(shot1Sound).append(" ")
         res.append("shot2Sound").append(" = ").append(shot2Sound).append(" ")
         res.append("shot3Sound").append(" = ").append(shot3Sound).append(" ")
         res.append("shot4Sound").append(" = ").append(shot4Sound).append(" ")
         res.append("smokeTexture").append(" = ").append(smokeTexture).append(" ")
         res.append("streamTexture").append(" = ").append(streamTexture).append(" ")
         res.append("trailTexture").append(" = ").append(trailTexture).append(" ")
        return res.append("]").toString()
    }

}
