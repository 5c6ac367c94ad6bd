/*
 * Builds color transforms for heat and frost effects, in hardware and soft variants, from four
 * parameter sets in the init parameters; each property creates a new transform on every read.
 */
package alternativa.tanks.models.coloradjust

import alternativa.geom.ColorTransform

import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustModelBase
import projects.tanks.multiplatform.battlefield.models.coloradjust.ColorAdjustParams

class ColorAdjustModel:ColorAdjustModelBase(), IColorAdjust {

    /**
     * Multipliers go first in red, green, blue, alpha order, then offsets in the same order.
     */
    fun createColorTransform(params:ColorAdjustParams): ColorTransform =
            ColorTransform(params.redMultiplier, params.greenMultiplier, params.blueMultiplier, params.alphaMultiplier,
                    params.redOffset,  params.greenOffset, params.blueOffset, params.alphaOffset)

    override val hWHeat: ColorTransform
        get() = createColorTransform(initParam.heatParamsHW)

    override val hWFrost: ColorTransform
        get() = createColorTransform(initParam.frostParamsHW)

    override val softHeat: ColorTransform
        get() = createColorTransform(initParam.heatParamsSoft)

    override val softFrost: ColorTransform
        get() = createColorTransform(initParam.frostParamsSoft)
}
