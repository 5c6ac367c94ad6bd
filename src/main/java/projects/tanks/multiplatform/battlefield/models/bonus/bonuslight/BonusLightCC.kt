/*
 * Carries the bonus light constructor data as three floats that default to 0 and a color string.
 */
package projects.tanks.multiplatform.battlefield.models.bonus.bonuslight

class BonusLightCC
{
    
    constructor()
    
    constructor( attenuationBegin: Float, attenuationEnd: Float,intensity: Float, lightColor: String) : this() {
        this.attenuationBegin = attenuationBegin
        this.attenuationEnd = attenuationEnd
        this.intensity = intensity
        this.lightColor = lightColor
    }
    
    var attenuationBegin: Float = 0F
    var attenuationEnd: Float = 0F
    var intensity: Float = 0F
    // The no-argument constructor leaves this unset, and reading it before assignment, including
    // through toString, throws UninitializedPropertyAccessException.
    lateinit var lightColor: String

    
    // Floats print in Kotlin form, so 1F appears as 1.0, and each value is followed by a space.
    override fun toString(): String
    {
        var result = "BonusLightCC ["
        result += "attenuationBegin = " + attenuationBegin + " "
        result += "attenuationEnd = " + attenuationEnd + " "
        result += "intensity = " + intensity + " "
        result += "lightColor = " + lightColor + " "
        result += "]"

        return result
    }
}
