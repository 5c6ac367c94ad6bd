/*
 * Holds the railgun's mutable charging time in milliseconds and weakening coefficient, and renders
 * both as a bracketed debug string.
 */
package projects.tanks.multiplatform.battlefield.models.tankparts.weapon.railgun

open class RailgunCC(
    var chargingTimeMsec: Int = 0,
    var weakeningCoeff: Float = 0F
) {
    override fun toString(): String {
        var result = "RailgunCC ["
        result += "chargingTimeMsec = $chargingTimeMsec "
        result += "weakeningCoeff = $weakeningCoeff "
        result += "]"
        return result
    }
}
