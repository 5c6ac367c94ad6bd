/*
 * Holds the fog settings nested in BattleMapCC: alpha, an integer colour, and near and far limits.
 * All four fields are primitives that default to zero, so toString never throws here, even on an
 * empty object.
 */
package projects.tanks.multiplatform.battlefield.models.map

class FogParams {

    var alpha: Float = 0.0f
    var color: Int = 0
    var farLimit: Float = 0.0f
    var nearLimit: Float = 0.0f

    constructor() {
    }

    constructor(alpha: Float, color: Int, farLimit: Float, nearLimit: Float) {
        this.alpha = alpha
        this.color = color
        this.farLimit = farLimit
        this.nearLimit = nearLimit
    }

    override fun toString(): String {
        var result = "FogParams ["
        result += "alpha = $alpha "
        result += "color = $color "
        result += "farLimit = $farLimit "
        result += "nearLimit = $nearLimit "
        result += "]"
        return result
    }

}
