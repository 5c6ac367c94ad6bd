/*
 * Carries the list of terminal entries as the constructor data that TerminalPaymentModelBase
 * registers a codec for; the empty constructor leaves terminals unset.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.terminal

class TerminalPaymentCC {
    lateinit var terminals: List<TerminalInstance>

    constructor()

    constructor(terminals: List<TerminalInstance>) {
        this.terminals = terminals
    }

    override fun toString(): String {
        var result = "TerminalPaymentCC ["
        result += "terminals = $terminals "
        return result + "]"
    }
}
