/*
 * Holds the Gate2Shop model's constructor data, a single emailInputRequired flag, and prints it
 * through toString.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.gate2shop

open class Gate2ShopPaymentCC (

	
	var emailInputRequired: Boolean = false
) {
	override fun toString(): String {
		var res = "Gate2ShopPaymentCC ["
		
		res += "emailInputRequired = " + emailInputRequired + " "
			
		res += "]"
		return res
	}
}
