/*
 * Holds one text entry of a showcase card: the string, a color, an optional font size, an
 * alignment, X and Y positions and an optional usage tag; the full constructor takes color first,
 * unlike the field order.
 */
package projects.tanks.multiplatform.panel.model.shop.card.layout

class CCShowcaseText {
	var fontPercentSize: Int? = 0;
	var color: Int = 0;
	lateinit var horizontalAlignment: ShowcaseAlignment;
	var positionPercentX: Float = 0.0f;
	var positionPercentY: Float = 0.0f;
	lateinit var text: String;
	/**
	 * Null unless set; COUNT is the only tag ShowcaseTextUseAs defines.
	 */
	var textUseAs: ShowcaseTextUseAs? = null;
	
	/**
	 * Default constructor
	 */
	constructor();
	
	/**
	 * Parameterized constructor
	 */
	constructor(
		color: Int,
		fontPercentSize: Int?,
		horizontalAlignment: ShowcaseAlignment,
		positionPercentX: Float,
		positionPercentY: Float,
		text: String,
		textUseAs: ShowcaseTextUseAs?
	) {
		this.color = color;
		this.fontPercentSize = fontPercentSize;
		this.horizontalAlignment = horizontalAlignment;
		this.positionPercentX = positionPercentX;
		this.positionPercentY = positionPercentY;
		this.text = text;
		this.textUseAs = textUseAs;
	}
	
	/**
	 * Throws if horizontalAlignment or text, both lateinit, were never assigned; a null
	 * fontPercentSize or textUseAs prints as null.
	 */
	override fun toString() : String {
		var result: String = "CCShowcaseText [";
		result += "color = " + this.color + " ";
		result += "fontPercentSize = " + this.fontPercentSize + " ";
		result += "horizontalAlignment = " + this.horizontalAlignment + " ";
		result += "positionPercentX = " + this.positionPercentX + " ";
		result += "positionPercentY = " + this.positionPercentY + " ";
		result += "text = " + this.text + " ";
		result += "textUseAs = " + this.textUseAs + " ";
		result += "]";
		return result;
	}
	
}
