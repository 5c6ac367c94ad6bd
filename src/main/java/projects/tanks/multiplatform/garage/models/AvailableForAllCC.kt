/*
 * Constructor data with one flag, false unless set. toString gives, for example, AvailableForAllCC
 * [availableForAll = true ].
 */
package projects.tanks.multiplatform.garage.models

open class AvailableForAllCC() {

    public var availableForAll: Boolean = false

    constructor(availableForAll: Boolean) : this() {
        this.availableForAll = availableForAll
    }

    public override fun toString(): String {
        var res = "AvailableForAllCC [availableForAll = " + availableForAll + " "
        res += "]"
        return res
    }

}
