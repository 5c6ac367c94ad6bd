package alternativa.tanks.models.coloradjust

import alternativa.geom.ColorTransform

/**
 * ColorTransform used for heat and frost effects
 */
interface IColorAdjust {
    /**
     * The HW and soft variants come from separate init params for each effect.
     */
    val hWHeat:ColorTransform
    val hWFrost:ColorTransform
    val softHeat: ColorTransform
    val softFrost: ColorTransform
}
