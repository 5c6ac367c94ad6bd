/*
 * Constructor data that holds a single allowed flag, false unless it is set, and prints as
 * AutoSupplyRestrictionCC [allowed = true ].
 */
package projects.tanks.multiplatform.battlefield.models.drone

open class AutoSupplyRestrictionCC {

    var allowed: Boolean = false

    constructor()

    constructor(allowed: Boolean) {
        this.allowed = allowed
    }

    override fun toString(): String {
        val sb = StringBuilder();
        sb.append("AutoSupplyRestrictionCC [")
        sb.append("allowed = " + allowed + " ")
        sb.append("]")
        return sb.toString()
    }
}
