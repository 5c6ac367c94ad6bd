/*
 * Holds eight float color-adjust values, a multiplier and an offset for each of the alpha, blue,
 * green and red channels. Every value defaults to zero, so an instance made with no arguments has
 * all multipliers and offsets at 0.
 */
package projects.tanks.multiplatform.battlefield.models.coloradjust

open class ColorAdjustParams() {

	var alphaMultiplier: Float = 0f

	var alphaOffset: Float = 0f

	var blueMultiplier: Float = 0f

	var blueOffset: Float = 0f

	var greenMultiplier: Float = 0f

	var greenOffset: Float = 0f

	var redMultiplier: Float = 0f

	var redOffset: Float = 0f

	/**
	 * Arguments go in channel order alpha, blue, green, red, each as multiplier then offset. For
	 * example, passing (1f, 0f, 1f, 0f, …) sets alphaMultiplier 1, alphaOffset 0 and
	 * blueMultiplier 1.
	 */
	constructor(alphaMultiplier: Float, alphaOffset: Float, blueMultiplier: Float, blueOffset: Float, greenMultiplier: Float, greenOffset: Float, redMultiplier: Float, redOffset: Float) : this() {
		this.alphaMultiplier = alphaMultiplier
		this.alphaOffset = alphaOffset
		this.blueMultiplier = blueMultiplier
		this.blueOffset = blueOffset
		this.greenMultiplier = greenMultiplier
		this.greenOffset = greenOffset
		this.redMultiplier = redMultiplier
		this.redOffset = redOffset
	}

	/**
	 * Prints the fields in the same order as the constructor's parameters.
	 */
	override fun toString(): String {
		return "ColorAdjustParams [" + 
						"alphaMultiplier = " + alphaMultiplier + " " +
						"alphaOffset = " + alphaOffset + " " +
						"blueMultiplier = " + blueMultiplier + " " +
						"blueOffset = " + blueOffset + " " +
						"greenMultiplier = " + greenMultiplier + " " +
						"greenOffset = " + greenOffset + " " +
						"redMultiplier = " + redMultiplier + " " +
						"redOffset = " + redOffset + " " +
						"]"
	}
}
