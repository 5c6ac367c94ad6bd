/*
 * Declares the heat and frost color adjustments and one setter that takes both together.
 */
package alternativa.tanks.services.colortransform

import alternativa.geom.ColorTransform

interface ColorTransformService {

    val heatColorAdjust: ColorTransform
    val frostColorAdjust: ColorTransform
    fun setColorAdjust(heatHW: ColorTransform, frostHW: ColorTransform)

}
