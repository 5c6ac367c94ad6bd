/*
 * Carries one per-round flag, reArmorEnabled, false by default; toString prints it as
 * "BattleRoundParameters [reArmorEnabled = false ]".
 */
package projects.tanks.multiplatform.battleservice

open class BattleRoundParameters() {
    var reArmorEnabled = false

    constructor(reArmorEnabled: Boolean) : this() {
        this.reArmorEnabled = reArmorEnabled
    }

    override fun toString(): String {
        var s = "BattleRoundParameters [reArmorEnabled = $reArmorEnabled "
        return s.toString() + "]"
    }
}
