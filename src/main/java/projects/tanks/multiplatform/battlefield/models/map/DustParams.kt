/*
 * Carries the dust particle settings for a map: alpha, density, near and far distances, particle
 * size and a multiframe texture for the particles. It is a mutable object nested in BattleMapCC.
 * It is filled either field by field after the empty constructor or all at once by the full one.
 */
package projects.tanks.multiplatform.battlefield.models.map

import alternativa.resources.types.MultiframeTextureResource

class DustParams {

    var alpha: Float = 0.0f
    var density: Float = 0.0f
    var dustFarDistance: Float = 0.0f
    var dustNearDistance: Float = 0.0f
    /**
     * This is the only lateinit field here, so toString throws until it is assigned.
     */
    lateinit var dustParticle: MultiframeTextureResource
    var dustSize: Float = 0.0f

    constructor() {
    }

    constructor(
        alpha: Float,
        density: Float,
        dustFarDistance: Float,
        dustNearDistance: Float,
        dustParticle: MultiframeTextureResource,
        dustSize: Float,
    ) {
        this.alpha = alpha
        this.density = density
        this.dustFarDistance = dustFarDistance
        this.dustNearDistance = dustNearDistance
        this.dustParticle = dustParticle
        this.dustSize = dustSize
    }

    override fun toString(): String {
        var result = "DustParams ["
        result += "alpha = $alpha "
        result += "density = $density "
        result += "dustFarDistance = $dustFarDistance "
        result += "dustNearDistance = $dustNearDistance "
        result += "dustParticle = $dustParticle "
        result += "dustSize = $dustSize "
        result += "]"
        return result
    }

}
