package alternativa.tanks.models.mapbonuslight

import alternativa.geom.ColorTransform

/**
 * API of model that provides information about bonus light.
 */
interface IMapBonusLight {
    /**
     * Specifies intensity of current map bonus light.
     */
    val bonusLightIntensity: Float

    /**
     * Specifies color adjustment of map object for hardware rendering.
     */
    val hWBonusColorAdjust: ColorTransform

    /**
     * Specifies color adjustment of map object for software rendering.
     */
    val softBonusColorAdjust: ColorTransform
}
