package alternativa.tanks.services.colortransform.impl

import alternativa.geom.ColorTransform
import alternativa.tanks.services.colortransform.ColorTransformService

/**
 * Holds the heat and frost color adjustments that the battlefield sets when it loads, before any
 * tank reads them.
 */
class HardwareColorTransformService : ColorTransformService {
    override lateinit var heatColorAdjust: ColorTransform
        private set
    override lateinit var frostColorAdjust: ColorTransform
        private set

    override fun setColorAdjust(heatHW: ColorTransform, frostHW: ColorTransform) {
        heatColorAdjust = heatHW
        frostColorAdjust = frostHW
    }
}
