/*
 * Declares a lighting settings service keyed by battle mode, plus one bonus lighting intensity and
 * colour adjustment set together in a single call.
 */
package alternativa.tanks.services.lightingeffects

import alternativa.geom.ColorTransform
import alternativa.tanks.models.teamlight.ModeLight
import projects.tanks.multiplatform.battleservice.BattleMode

interface ILightingEffectsService {
    fun setLightForMode(battleMode: BattleMode, data: ModeLight)
    fun getLightForMode(battleMode: BattleMode): ModeLight

    fun setBonusLighting(intensity: Float, hwAdjust: ColorTransform)
    val bonusLightIntensity: Float
    val bonusColorAdjust: ColorTransform
}
