/*
 * Holds the dynamic shadow settings nested in BattleMapCC: two angles and two integer colours.
 * Each defaults to zero and can be set through either constructor.
 */
package projects.tanks.multiplatform.battlefield.models.map

class DynamicShadowParams {

    var angleX: Float = 0.0f
    var angleZ: Float = 0.0f
    var lightColor: Int = 0
    var shadowColor: Int = 0

    constructor() {
    }

    constructor(angleX: Float, angleZ: Float, lightColor: Int, shadowColor: Int) {
        this.angleX = angleX
        this.angleZ = angleZ
        this.lightColor = lightColor
        this.shadowColor = shadowColor
    }

    /**
     * With the defaults this yields "DynamicShadowParams [angleX = 0.0 angleZ = 0.0 lightColor = 0
     * shadowColor = 0 ]", with a space before the bracket.
     */
    override fun toString(): String {
        var result = "DynamicShadowParams ["
        result += "angleX = $angleX "
        result += "angleZ = $angleZ "
        result += "lightColor = $lightColor "
        result += "shadowColor = $shadowColor "
        result += "]"
        return result
    }

}
