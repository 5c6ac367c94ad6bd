/*
 * Holds the hull smoke settings: an enabled flag, alpha, density, fade time, near and far
 * distances, size and an optional multiframe particle texture. Every field has a default, so the
 * empty constructor yields a readable object with enabled false and particle null.
 * HullSmokeModelBase registers a protocol codec for this class.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.smoke

import alternativa.resources.types.MultiframeTextureResource

class HullSmokeCC {
    var alpha: Float = 0f
         

    var density: Float = 0f
         

    var enabled: Boolean = false
         

    var fadeTime: Int = 0
         

    var farDistance: Float = 0f
         

    var nearDistance: Float = 0f
         

    /**
     * Nullable, so the particle texture may be absent even when the other settings are present.
     */
    var particle: MultiframeTextureResource? = null
         

    var size: Float = 0f
         

    /**
     * Keeps the defaults: zero for the numbers, false for enabled and null for particle.
     */
    constructor() {}

    constructor(
        alpha: Float,
        density: Float,
        enabled: Boolean,
        fadeTime: Int,
        farDistance: Float,
        nearDistance: Float,
        particle: MultiframeTextureResource?,
        size: Float
    ) {
        this.alpha = alpha
        this.density = density
        this.enabled = enabled
        this.fadeTime = fadeTime
        this.farDistance = farDistance
        this.nearDistance = nearDistance
        this.particle = particle
        this.size = size
    }
    
    /**
     * Concatenates every field in declaration order and cannot throw on unset fields. For an empty
     * instance it gives "HullSmokeCC [alpha = 0.0 density = 0.0 enabled = false fadeTime = 0
     * farDistance = 0.0 nearDistance = 0.0 particle = null size = 0.0 ]".
     */
    override fun toString(): String {
        var res = "HullSmokeCC [" + ""
                    
        
        res += "alpha = " + this.alpha + " "
                    
        
        res += "density = " + this.density + " "
                    
        
        res += "enabled = " + this.enabled + " "
                    
        
        res += "fadeTime = " + this.fadeTime + " "
                    
        
        res += "farDistance = " + this.farDistance + " "
                    
        
        res += "nearDistance = " + this.nearDistance + " "
                    
        
        res += "particle = " + this.particle + " "
                    
        
        res += "size = " + this.size + " "
                    
        res += "]"
        return res
    }
}
