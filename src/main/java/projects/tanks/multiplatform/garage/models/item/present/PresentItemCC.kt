/*
 * Carries a present item's image resource; image is lateinit, so toString throws until something
 * assigns it.
 */
package projects.tanks.multiplatform.garage.models.item.present

import alternativa.resources.types.ImageResource

open class PresentItemCC {
	lateinit var image: ImageResource

	constructor() {}
	constructor(image: ImageResource) {
		this.image = image
	}

	override fun toString(): String {
		var str = "PresentItemCC ["
		str += "image = " + image + " "
		str += "]"
		return str
	}
}
