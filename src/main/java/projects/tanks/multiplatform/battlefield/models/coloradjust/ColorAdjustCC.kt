/*
 * Holds four ColorAdjustParams sets: frost and heat, each with an HW and a Soft variant. The
 * no-argument constructor leaves all four unset, so they must be assigned before any read.
 */
package projects.tanks.multiplatform.battlefield.models.coloradjust

open class ColorAdjustCC() {

	lateinit var frostParamsHW: ColorAdjustParams

	lateinit var frostParamsSoft: ColorAdjustParams

	lateinit var heatParamsHW: ColorAdjustParams

	lateinit var heatParamsSoft: ColorAdjustParams

	/**
	 * Fills all four properties at once, so an instance built this way can be read at once.
	 */
	constructor(frostParamsHW: ColorAdjustParams, frostParamsSoft: ColorAdjustParams, heatParamsHW: ColorAdjustParams, heatParamsSoft: ColorAdjustParams) : this() {
		this.frostParamsHW = frostParamsHW
		this.frostParamsSoft = frostParamsSoft
		this.heatParamsHW = heatParamsHW
		this.heatParamsSoft = heatParamsSoft
	}

	/**
	 * Reads every property, so it throws UninitializedPropertyAccessException if any of the four
	 * was never assigned.
	 */
	override fun toString(): String {
		return "ColorAdjustCC [" + 
						"frostParamsHW = " + frostParamsHW + " " +
						"frostParamsSoft = " + frostParamsSoft + " " +
						"heatParamsHW = " + heatParamsHW + " " +
						"heatParamsSoft = " + heatParamsSoft + " " +
						"]"
	}
}
