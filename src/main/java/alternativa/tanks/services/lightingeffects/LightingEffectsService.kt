/*
 * Keeps one ModeLight per BattleMode in a map, plus a bonus light intensity and colour adjustment.
 * The setters replace stored values outright, and the getters return whatever was last stored.
 */
package alternativa.tanks.services.lightingeffects

import alternativa.geom.ColorTransform
import alternativa.tanks.models.teamlight.ModeLight
import alternativa.tanks.models.teamlight.TeamLightColor
import projects.tanks.multiplatform.battleservice.BattleMode

class LightingEffectsService : ILightingEffectsService {
    private var modes: HashMap<BattleMode, ModeLight> = HashMap()

    /**
     * Seeds every BattleMode with a ModeLight of zeroed colours and numbers, so getValue in
     * getLightForMode finds an entry for each mode even before any setLightForMode call.
     */
    init {
        for (mode in BattleMode.values()) {
            modes[mode] =
                ModeLight(TeamLightColor(0, 0f), TeamLightColor(0, 0f), TeamLightColor(0, 0f), 0f, 0f)
        }
    }

    override fun setLightForMode(battleMode: BattleMode, data: ModeLight) {
        modes[battleMode] = data
    }

    override fun getLightForMode(battleMode: BattleMode): ModeLight {
        return modes.getValue(battleMode)
    }

    /**
     * Stores the ColorTransform reference as passed; after the first call bonusColorAdjust no
     * longer throws.
     */
    override fun setBonusLighting(intensity: Float, hwAdjust: ColorTransform) {
        bonusLightIntensity = intensity
        bonusColorAdjustValue = hwAdjust
    }

    /**
     * Starts at zero, and only setBonusLighting can change it because the setter is private.
     */
    override var bonusLightIntensity: Float = 0f
        private set

    private var bonusColorAdjustValue: ColorTransform? = null

    // Throws until setBonusLighting has been called.
    override val bonusColorAdjust: ColorTransform
        get() = bonusColorAdjustValue!!
}
