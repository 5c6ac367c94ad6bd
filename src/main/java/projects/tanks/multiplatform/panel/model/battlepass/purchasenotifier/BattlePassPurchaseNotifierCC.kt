/*
 * Holds the construction data for the battle pass purchase notifier model. It has one purchased
 * flag, false by default, which toString prints.
 */
package projects.tanks.multiplatform.panel.model.battlepass.purchasenotifier

open class BattlePassPurchaseNotifierCC() {
	
	public var purchased: Boolean = false

	constructor(purchased: Boolean): this() {
		this.purchased = purchased
	}

	override fun toString(): String {
	    var res = ""
		var res1 = res + "BattlePassPurchaseNotifierCC ["
		res1 += "purchased = "
		res1 += purchased
		res1 += " "
	    return res1 + "]"
	}
	
}
