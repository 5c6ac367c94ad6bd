/*
 * Holds the construction data for the bonus image model: one image resource. The image must be set
 * before toString reads it, or the lateinit access throws.
 */
package projects.tanks.multiplatform.panel.model.bonus.showing.image

import alternativa.resources.types.ImageResource

open class BonusImageCC() {
	
	public lateinit var image: ImageResource

	constructor(image: ImageResource): this() {
		this.image = image
	}

	override fun toString(): String {
	    var res = ""
		var res1 = res + "BonusImageCC ["
		res1 += "image = "
		res1 += image
		res1 += " "
	    return res1 + "]"
	}
	
}
