/*
 * One item within a tier: its amount, name, preview image and whether it has been received. name
 * and preview are lateinit, so toString throws if it is called on an instance built with the
 * no-arg constructor before they are set.
 */
package projects.tanks.multiplatform.panel.model.challenge.rewarding

import alternativa.resources.types.ImageResource

class TierItem() {

	var amount: Int = 0

	lateinit var name: String

	lateinit var preview: ImageResource

	var received: Boolean = false

	constructor(amount: Int, name: String, preview: ImageResource, received: Boolean) : this() {
		this.amount = amount
		this.name = name
		this.preview = preview
		this.received = received
	}

	override fun toString(): String {
		var res = "TierItem ["
		res += "amount = $amount "
		res += "name = $name "
		res += "preview = $preview "
		res += "received = $received "
		res += "]"
		return res
	}
}
