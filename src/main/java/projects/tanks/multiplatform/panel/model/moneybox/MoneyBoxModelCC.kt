/*
 * Constructor data for MoneyBoxModelBase, holding the single flag showPrevious, which defaults to
 * false.
 */
package projects.tanks.multiplatform.panel.model.moneybox

class MoneyBoxModelCC {

    var showPrevious:Boolean = false

    constructor()

    constructor(showPrevious:Boolean) {
        this.showPrevious = showPrevious
    }

    /**
     * A value of true gives "MoneyBoxModelCC [showPrevious = true ]".
     */
    override fun toString():String {
    var res = "MoneyBoxModelCC ["
    res = res + "showPrevious = " + showPrevious + " "
    res = res + "]"
    return res
    }
}
