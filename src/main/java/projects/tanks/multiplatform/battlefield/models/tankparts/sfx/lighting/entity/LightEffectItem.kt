/*
 * Plain data holder for one light step: a color string, an intensity, a time value and an
 * attenuation begin/end pair, filled by the full constructor or by the empty one plus assignment.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.sfx.lighting.entity

class LightEffectItem {
    lateinit var color: String

    var intensity: Float = 0.0f
    var time: Int = 0

    var attenuationBegin: Float = 0.0f
    var attenuationEnd: Float = 0.0f

    constructor(attenuationBegin: Float, attenuationEnd: Float, color: String, intensity: Float, time: Int) {
        this.attenuationBegin = attenuationBegin
        this.attenuationEnd = attenuationEnd
        this.color = color
        this.intensity = intensity
        this.time = time
    }

    /**
     * Leaves color unset, and it must be assigned before toString or any other read, which would
     * otherwise throw UninitializedPropertyAccessException.
     */
    constructor()

    override fun toString(): String {
        var res = ""

        res += "LightEffectItem ["
        res += "attenuationBegin = " + attenuationBegin + " "
        res += "attenuationEnd = " + attenuationEnd + " "
        res += "color = " + color + " "
        res += "intensity = " + intensity + " "
        res += "time = " + time + " "
        res += "]"

        return res
    }
}
