/*
 * Holds the constructor data that the crystals payment model decodes. It carries the account id,
 * the cost per crystal, whether the calculator is on, the default crystal amount, four optional
 * limit messages, a description and the list of packages offered. An instance is either built
 * complete through the full constructor or built empty and then filled field by field.
 */
package projects.tanks.multiplatform.panel.model.payment

open class CrystalsPaymentCC {
	/**
	 * Reading this field, manualDescription or paymentPackages before assignment throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var accountId: String
	var calculatorEnabled: Boolean = false
	var crystalCost: Double = 0.0
	var defaultAmountOfCrystals: Int = 0
	var greaterMaximumCrystalsMessage: String? = null
	var greaterMaximumMoneyMessage: String? = null
	var lessMinimumCrystalsMessage: String? = null
	var lessMinimumMoneyMessage: String? = null
	lateinit var manualDescription: String
	lateinit var paymentPackages: List<PaymentPackage>
	/**
	 * Leaves the three lateinit fields unset, so toString throws until all three are assigned.
	 */
	constructor() {}
	constructor(accountId: String, calculatorEnabled: Boolean, crystalCost: Double,
			defaultAmountOfCrystals: Int,
			greaterMaximumCrystalsMessage: String?,
			greaterMaximumMoneyMessage: String?, lessMinimumCrystalsMessage: String?,
			lessMinimumMoneyMessage: String?, manualDescription: String,
			paymentPackages: List<PaymentPackage>) {
		this.accountId = accountId
		this.calculatorEnabled = calculatorEnabled
		this.crystalCost = crystalCost
		this.defaultAmountOfCrystals = defaultAmountOfCrystals
		this.greaterMaximumCrystalsMessage = greaterMaximumCrystalsMessage
		this.greaterMaximumMoneyMessage = greaterMaximumMoneyMessage
		this.lessMinimumCrystalsMessage = lessMinimumCrystalsMessage
		this.lessMinimumMoneyMessage = lessMinimumMoneyMessage
		this.manualDescription = manualDescription
		this.paymentPackages = paymentPackages
	}
	/**
	 * Builds "CrystalsPaymentCC [name = value ...]" from every field in declaration order, and a
	 * null message prints as "null".
	 */
	override fun toString(): String {
		var text: String = ""
		text += "CrystalsPaymentCC [" + "accountId" + " = " + accountId + " "
		text += "calculatorEnabled" + " = " + calculatorEnabled + " "
		text += "crystalCost" + " = " + crystalCost + " "
		text += "defaultAmountOfCrystals" + " = " + defaultAmountOfCrystals + " "
		text += "greaterMaximumCrystalsMessage" + " = " + greaterMaximumCrystalsMessage + " "
		text += "greaterMaximumMoneyMessage" + " = " + greaterMaximumMoneyMessage + " "
		text += "lessMinimumCrystalsMessage" + " = " + lessMinimumCrystalsMessage + " "
		text += "lessMinimumMoneyMessage" + " = " + lessMinimumMoneyMessage + " "
		text += "manualDescription" + " = " + manualDescription + " "
		// The list's own toString calls PaymentPackage.toString for each element, nesting the
		// package texts here.
		text += "paymentPackages" + " = " + paymentPackages + " "
		text += "]"
		return text
	}
}
