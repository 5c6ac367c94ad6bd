/*
 * Holds the coinPurchased flag, false by default and mutable; toString yields
 * "FirstPurchaseBonusCC [coinPurchased = false ]".
 */
package projects.tanks.multiplatform.panel.model.shop.first_purchase_bonus

open class FirstPurchaseBonusCC(var coinPurchased: Boolean = false) {
	override fun toString(): String {
		var s = "FirstPurchaseBonusCC ["
		s += "coinPurchased = " + coinPurchased + " "
		return s + "]"
	}
}
