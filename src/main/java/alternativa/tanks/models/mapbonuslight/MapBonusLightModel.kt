/*
 * Exposes the map's bonus light settings from init params. Each color adjust getter builds a new
 * `ColorTransform` on every read, from either the hardware or the software parameters.
 */
package alternativa.tanks.models.mapbonuslight

import alternativa.geom.ColorTransform
import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustParams
import projects.tanks.multiplatform.battlefield.models.mapbonuslight.MapBonusLightModelBase

class MapBonusLightModel : MapBonusLightModelBase(), IMapBonusLight {
    override val bonusLightIntensity: Float
        get() = this.initParam.bonusLightIntensity

    override val hWBonusColorAdjust: ColorTransform
        get() = this.createColorTransform(this.initParam.hwColorAdjust)

    override val softBonusColorAdjust: ColorTransform
        get() = this.createColorTransform(this.initParam.softColorAdjust)

    /**
     * Passes the four multipliers and then the four offsets, each in red, green, blue, alpha
     * order. A mismatch with the `ColorTransform` parameter order would silently swap channels.
     */
    fun createColorTransform(params: ColorAdjustParams): ColorTransform {
        return ColorTransform(
                params.redMultiplier,
                params.greenMultiplier,
                params.blueMultiplier,
                params.alphaMultiplier,
                params.redOffset,
                params.greenOffset,
                params.blueOffset,
                params.alphaOffset)
    }
}
