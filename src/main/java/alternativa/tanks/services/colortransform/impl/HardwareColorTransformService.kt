package alternativa.tanks.services.colortransform.impl

import alternativa.geom.ColorTransform
import alternativa.tanks.services.colortransform.ColorTransformService

/**
 * Holds the heat and frost color adjustments that the battlefield sets.
 */
class HardwareColorTransformService : ColorTransformService {
    override var heatColorAdjust: ColorTransform? = null
        private set
    override var frostColorAdjust: ColorTransform? = null
        private set

    override fun setColorAdjust(heatHW: ColorTransform?, frostHW: ColorTransform?) {
        heatColorAdjust = heatHW
        frostColorAdjust = frostHW
    }
}
