/*
 * Holds a kit's discount percentage, image resource and item list, filled field by field after the
 * no-argument constructor or all at once by the secondary one.
 */
package projects.tanks.multiplatform.garage.models.item.kit

import alternativa.resources.types.ImageResource

open class GarageKitCC()
{
	constructor(
		discountInPercent: Int,
		image: ImageResource,
		kitItems: List<KitItem>
	): this()
	{
		this.discountInPercent = discountInPercent
		this.image = image
		this.kitItems = kitItems
	}

	var discountInPercent: Int = 0

	lateinit var image: ImageResource

	lateinit var kitItems: List<KitItem>

	/**
	 * Throws if image or kitItems is read before it has been assigned.
	 */
	override fun toString(): String
	{
		var result: String = "GarageKitCC [" 
		result += "discountInPercent = " + discountInPercent + " " 
		result += "image = " + image + " " 
		result += "kitItems = " + kitItems + " " 
		result += "]" 
		return result
	}
}
