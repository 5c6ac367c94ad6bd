/*
 * Describes a complete showcase card view: optional normal and hovered button images, lists of
 * image and text entries, and optional labels for the price and the discounted price.
 * ShowcaseViewModelBase decodes it both as its constructor data and as the payload of its
 * view-change call.
 */
package projects.tanks.multiplatform.panel.model.shop.card.layout

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.panel.model.shop.card.layout.entity.ShowcaseSpecialTextBlock

class ShowcaseViewCC {
	var button: ImageResource? = null;
	var buttonOver: ImageResource? = null;
	/**
	 * Both lists are lateinit and may hold null entries; a view built with the empty constructor
	 * throws on any access to them, toString included, until they are assigned.
	 */
	lateinit var imageBlocks: List<CCShowcaseImage?>;
	var priceLabel: ShowcaseSpecialTextBlock? = null;
	var priceWithDiscountLabel: ShowcaseSpecialTextBlock? = null;
	lateinit var textBlocks: List<CCShowcaseText?>;
	
	/**
	 * Default constructor
	 */
	constructor();
	
	/**
	 * Parameterized constructor
	 */
	constructor(
		button: ImageResource?,
		buttonOver: ImageResource?,
		imageBlocks: List<CCShowcaseImage?>,
		priceLabel: ShowcaseSpecialTextBlock?,
		priceWithDiscountLabel: ShowcaseSpecialTextBlock?,
		textBlocks: List<CCShowcaseText?>
	) {
		this.button = button;
		this.buttonOver = buttonOver;
		this.imageBlocks = imageBlocks;
		this.priceLabel = priceLabel;
		this.priceWithDiscountLabel = priceWithDiscountLabel;
		this.textBlocks = textBlocks;
	}
	
	override fun toString() : String {
		var result: String = "ShowcaseViewCC [";
		result += "button = " + this.button + " ";
		result += "buttonOver = " + this.buttonOver + " ";
		result += "imageBlocks = " + this.imageBlocks + " ";
		result += "priceLabel = " + this.priceLabel + " ";
		result += "priceWithDiscountLabel = " + this.priceWithDiscountLabel + " ";
		result += "textBlocks = " + this.textBlocks + " ";
		result += "]";
		return result;
	}
	
}
