/*
 * Holds the presents-settings construction data for the model: one flag that defaults to false and
 * is printed by toString.
 */
package projects.tanks.multiplatform.panel.model.presents

open class PresentsSettingsCC() {

    var receivePresentsEnabled: Boolean = false

    constructor(
        receivePresentsEnabled: Boolean
    ) : this() {
        this.receivePresentsEnabled = receivePresentsEnabled
    }

    override fun toString(): String {
        var s = "PresentsSettingsCC ["

        s += "receivePresentsEnabled = $receivePresentsEnabled "

        return s + "]"
    }

}
