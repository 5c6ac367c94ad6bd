/*
 * Carries a garage item's premiumItem flag, which stays false unless the one-argument constructor
 * sets it.
 */
package projects.tanks.multiplatform.garage.models.item.premium

open class PremiumItemCC {
	var premiumItem: Boolean = false

	constructor() {}
	constructor(premiumItem: Boolean) {
		this.premiumItem = premiumItem
	}

	override fun toString(): String {
		var str = "PremiumItemCC [premiumItem = " + premiumItem + " "
		str += "]"
		return str
	}
}
