/*
 * Holds the Braintree model's constructor data, a single payPal flag, and prints it through
 * toString.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.braintree

open class BraintreePaymentCC (

	
	var payPal: Boolean = false
) {
	override fun toString(): String {
		var res = "BraintreePaymentCC ["
		
		res += "payPal = " + payPal + " "
			
		res += "]"
		return res
	}
}
