/*
 * One purchasable offer, made up of base and bonus crystals, premium days, a price and its
 * currency. It is built either complete or empty and then filled.
 */
package projects.tanks.multiplatform.panel.model.payment

open class PaymentPackage {
	var amountCrystals: Int = 0
	var bonusCrystals: Int = 0
	/**
	 * This field is unset after the no-arg constructor, and toString throws until it is assigned.
	 */
	lateinit var currency: String
	var premiumDurationInDays: Int = 0
	var price: Double = 0.0
	constructor() {}
	constructor(amountCrystals: Int, bonusCrystals: Int, currency: String,
			premiumDurationInDays: Int, price: Double) {
		this.amountCrystals = amountCrystals
		this.bonusCrystals = bonusCrystals
		this.currency = currency
		this.premiumDurationInDays = premiumDurationInDays
		this.price = price
	}
	/**
	 * Prints "PaymentPackage [name = value ...]" with all five fields in declaration order.
	 */
	override fun toString(): String {
		var text: String = ""
		text += "PaymentPackage [" + "amountCrystals" + " = " + amountCrystals + " "
		text += "bonusCrystals" + " = " + bonusCrystals + " "
		text += "currency" + " = " + currency + " "
		text += "premiumDurationInDays" + " = " + premiumDurationInDays + " "
		text += "price" + " = " + price + " "
		text += "]"
		return text
	}
}
