/*
 * Carries the ultimate model's constructor data: a charge rate in percent per second and the
 * charged and enabled flags, all zero or false after the no-argument constructor.
 */
package projects.tanks.multiplatform.battlefield.models.ultimate.common

open class UltimateCC {

    var chargePercentPerSecond: Float = 0f

    var charged: Boolean = false

    var enabled: Boolean = false

    constructor()

    constructor(
        chargePercentPerSecond: Float,
        charged: Boolean,
        enabled: Boolean
    ) {
        this.chargePercentPerSecond = chargePercentPerSecond
        this.charged = charged
        this.enabled = enabled
    }

    override fun toString(): String {
        // For rate 2.5, charged false and enabled true this yields "UltimateCC
        // [chargePercentPerSecond = 2.5 charged = false enabled = true ]", with a space after each
        // field.
        var result = "UltimateCC [" +
                "chargePercentPerSecond = " + chargePercentPerSecond + " " +
                "charged = " + charged + " " +
                "enabled = " + enabled + " "
        result += "]"
        return result
    }

}
