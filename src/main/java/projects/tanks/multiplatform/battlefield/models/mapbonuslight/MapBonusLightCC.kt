/*
 * Holds one float intensity and two ColorAdjustParams values, filled either by the three-argument
 * constructor or field by field after the empty one, and toString prints all three.
 */
package projects.tanks.multiplatform.battlefield.models.mapbonuslight

import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustParams

class MapBonusLightCC {
  var bonusLightIntensity: Float = 0f
  lateinit var hwColorAdjust: ColorAdjustParams
  lateinit var softColorAdjust: ColorAdjustParams

  /**
   * This constructor leaves both lateinit fields unassigned, so reading them, or calling toString,
   * before assignment throws UninitializedPropertyAccessException.
   */
  constructor() {
  }

  constructor(
      bonusLightIntensity: Float,
      hwColorAdjust: ColorAdjustParams,
      softColorAdjust: ColorAdjustParams) {
    this.bonusLightIntensity = bonusLightIntensity
    this.hwColorAdjust = hwColorAdjust
    this.softColorAdjust = softColorAdjust
  }

  override fun toString(): String {
    var result = "MapBonusLightCC ["
    result += "bonusLightIntensity = ${bonusLightIntensity} "
    result += "hwColorAdjust = ${hwColorAdjust} "
    result += "softColorAdjust = ${softColorAdjust} "
    result += "]"
    return result
  }
}
