/*
 * Holds one image entry of a showcase card: the image resource, an optional height, a horizontal
 * alignment and X and Y positions, set field by field after the empty constructor or all at once
 * through the full one.
 */
package projects.tanks.multiplatform.panel.model.shop.card.layout

import alternativa.resources.types.ImageResource

class CCShowcaseImage {
	var height: Int? = 0;
	/**
	 * Like image, this stays unset after the empty constructor, and reading it before assignment
	 * throws UninitializedPropertyAccessException, which includes calling toString.
	 */
	lateinit var horizontalAlignment: ShowcaseAlignment;
	lateinit var image: ImageResource;
	var positionPercentX: Float = 0.0f;
	var positionPercentY: Float = 0.0f;
	
	/**
	 * Default constructor
	 */
	constructor();
	
	/**
	 * Parameterized constructor
	 */
	constructor(
		height: Int?,
		horizontalAlignment: ShowcaseAlignment,
		image: ImageResource,
		positionPercentX: Float,
		positionPercentY: Float
	) {
		this.height = height;
		this.horizontalAlignment = horizontalAlignment;
		this.image = image;
		this.positionPercentX = positionPercentX;
		this.positionPercentY = positionPercentY;
	}
	
	override fun toString() : String {
		var result: String = "CCShowcaseImage [";
		result += "height = " + this.height + " ";
		result += "horizontalAlignment = " + this.horizontalAlignment + " ";
		result += "image = " + this.image + " ";
		result += "positionPercentX = " + this.positionPercentX + " ";
		result += "positionPercentY = " + this.positionPercentY + " ";
		result += "]";
		return result;
	}
	
}
