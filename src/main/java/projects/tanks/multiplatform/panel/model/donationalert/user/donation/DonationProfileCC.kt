/*
 * Carries a single donator flag, which is false when the no-argument constructor is used.
 */
package projects.tanks.multiplatform.panel.model.donationalert.user.donation

class DonationProfileCC() {
	var donator: Boolean = false

	constructor(donator: Boolean) : this() {
		this.donator = donator
	}

	override fun toString(): String {
		val str = StringBuilder("DonationProfileCC [")
		str.append("donator = $donator ")
		return str.append("]").toString()
	}
}
