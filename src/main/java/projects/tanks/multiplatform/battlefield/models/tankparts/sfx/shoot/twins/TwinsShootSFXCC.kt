/*
 * Holds the resources for Twins shot effects: two multiframe textures, two single textures, a
 * sound and a lighting entity. An instance is built either empty, with every field then assigned
 * one by one, or through the full constructor. TwinsShootSFXModelBase registers a protocol codec
 * for this class with the model registry.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.shoot.twins

import alternativa.resources.types.MultiframeTextureResource
import alternativa.resources.types.SoundResource
import alternativa.resources.types.TextureResource
import projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity.LightingSFXEntity

class TwinsShootSFXCC {
    /**
     * Every field here is lateinit, so reading one that was never assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var explosionTexture: MultiframeTextureResource
             

    lateinit var hitMarkTexture: TextureResource
             

    lateinit var lightingSFXEntity: LightingSFXEntity
             

    lateinit var muzzleFlashTexture: TextureResource
             

    lateinit var shotSound: SoundResource
             

    lateinit var shotTexture: MultiframeTextureResource
             

    /**
     * Leaves all six fields unassigned; each must be set before anything reads it, including
     * toString.
     */
    constructor() {}

    constructor(
        explosionTexture: MultiframeTextureResource,
        hitMarkTexture: TextureResource,
        lightingSFXEntity: LightingSFXEntity,
        muzzleFlashTexture: TextureResource,
        shotSound: SoundResource,
        shotTexture: MultiframeTextureResource
    ) {
        this.explosionTexture = explosionTexture
        this.hitMarkTexture = hitMarkTexture
        this.lightingSFXEntity = lightingSFXEntity
        this.muzzleFlashTexture = muzzleFlashTexture
        this.shotSound = shotSound
        this.shotTexture = shotTexture
    }
    
    /**
     * Builds a one-line dump of all six fields in declaration order. It reads every lateinit
     * field, so it throws if any field is still unset.
     */
    override fun toString(): String {
        var res = "TwinsShootSFXCC [" + ""
                    
        
        res += "explosionTexture = " + this.explosionTexture + " "
                    
        
        res += "hitMarkTexture = " + this.hitMarkTexture + " "
                    
        
        res += "lightingSFXEntity = " + this.lightingSFXEntity + " "
                    
        
        res += "muzzleFlashTexture = " + this.muzzleFlashTexture + " "
                    
        
        res += "shotSound = " + this.shotSound + " "
                    
        
        res += "shotTexture = " + this.shotTexture + " "
                    
        res += "]"
        return res
    }
}
