/*
 * Holds an optional description text and a list of image resources, and toString prints both.
 */
package projects.tanks.multiplatform.panel.model.payment.modes.description

import alternativa.resources.types.ImageResource

open class BottomDescriptionCC {
	var description: String? = null
	/**
	 * Left unset by the no-argument constructor; reading it before assignment, as toString does,
	 * throws.
	 */
	lateinit var images: List<ImageResource>
	constructor()
	constructor(description: String?, images: List<ImageResource>) {
		this.description = description
		this.images = images
	}
	override fun toString(): String  {
		var res = "BottomDescriptionCC [";
		res += "description = ${description} " 
		res += "images = ${images} " 
		res += "]"
		return res
	}
}
