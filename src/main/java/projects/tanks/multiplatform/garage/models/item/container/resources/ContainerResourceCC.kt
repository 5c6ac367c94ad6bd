/*
 * Holds the image resources that a container model receives as its construction data. There are
 * three sets, for one, three and five boxes, and each set has a closed, a light and an opened
 * image. The one-box images are required, while the three- and five-box images may be null.
 */
package projects.tanks.multiplatform.garage.models.item.container.resources

import alternativa.resources.types.ImageResource
import alternativa.resources.types.ScalableImageResource

open class ContainerResourceCC {
	
	

	var fiveBoxImage: ScalableImageResource? = null

	var fiveBoxLightImage: ImageResource? = null

	var fiveBoxOpenedImage: ScalableImageResource? = null

	/**
	 * Reading any one-box field before it is assigned throws UninitializedPropertyAccessException.
	 */
	lateinit var oneBoxImage: ScalableImageResource

	lateinit var oneBoxLightImage: ImageResource

	lateinit var oneBoxOpenedImage: ScalableImageResource

	var threeBoxImage: ScalableImageResource? = null

	var threeBoxLightImage: ImageResource? = null

	var threeBoxOpenedImage: ScalableImageResource? = null
	
	/**
	 * Leaves the three one-box fields unassigned and the other six null until a caller sets them.
	 */
	constructor() {}


	/**
	 * Sets all nine fields at once, which satisfies the lateinit one-box fields.
	 */
	constructor(
		fiveBoxImage: ScalableImageResource?,
		fiveBoxLightImage: ImageResource?,
		fiveBoxOpenedImage: ScalableImageResource?,
		oneBoxImage: ScalableImageResource,
		oneBoxLightImage: ImageResource,
		oneBoxOpenedImage: ScalableImageResource,
		threeBoxImage: ScalableImageResource?,
		threeBoxLightImage: ImageResource?,
		threeBoxOpenedImage: ScalableImageResource?
	) {
		this.fiveBoxImage = fiveBoxImage
		this.fiveBoxLightImage = fiveBoxLightImage
		this.fiveBoxOpenedImage = fiveBoxOpenedImage
		this.oneBoxImage = oneBoxImage
		this.oneBoxLightImage = oneBoxLightImage
		this.oneBoxOpenedImage = oneBoxOpenedImage
		this.threeBoxImage = threeBoxImage
		this.threeBoxLightImage = threeBoxLightImage
		this.threeBoxOpenedImage = threeBoxOpenedImage
	}

	/**
	 * Lists all nine fields in declaration order. After the no-argument constructor, this throws
	 * at oneBoxImage unless that field has been assigned.
	 */
	override fun toString(): String {
		var str: String = ""
		str += "ContainerResourceCC [fiveBoxImage = " + fiveBoxImage + " "
		str += "fiveBoxLightImage = " + fiveBoxLightImage + " "
		str += "fiveBoxOpenedImage = " + fiveBoxOpenedImage + " "
		str += "oneBoxImage = " + oneBoxImage + " "
		str += "oneBoxLightImage = " + oneBoxLightImage + " "
		str += "oneBoxOpenedImage = " + oneBoxOpenedImage + " "
		str += "threeBoxImage = " + threeBoxImage + " "
		str += "threeBoxLightImage = " + threeBoxLightImage + " "
		str += "threeBoxOpenedImage = " + threeBoxOpenedImage + " "
		str += "]"
		return str
	}
}
