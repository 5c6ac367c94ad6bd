/*
 * Holds the construction data for the bonus info model: top text, bottom text and a localized
 * image. All three are nullable and stay null until set. toString prints any unset field as
 * "null".
 */
package projects.tanks.multiplatform.panel.model.bonus.showing.info

import alternativa.resources.types.LocalizedImageResource

open class BonusInfoCC() {
	
	public var bottomText: String? = null

	public var image: LocalizedImageResource? = null

	public var topText: String? = null

	constructor(bottomText: String?, image: LocalizedImageResource?, topText: String?): this() {
		this.bottomText = bottomText
		this.image = image
		this.topText = topText
	}

	override fun toString(): String {
	    var res = ""
		var res1 = res + "BonusInfoCC ["
		res1 += "bottomText = "
		res1 += bottomText
		res1 += " "
		res1 += "image = "
		res1 += image
		res1 += " "
		res1 += "topText = "
		res1 += topText
		res1 += " "
	    return res1 + "]"
	}
	
}
