/*
 * Stores a bonus light's color text, intensity and attenuation range, and builds a new BonusLight
 * from them each time bonusLight is read.
 */
package platform.client.gametypes.entities

import alternativa.tanks.models.bonus.bonuslight.BonusLight
import alternativa.tanks.models.teamlight.TeamLightColor

data class BonusLightEntity(
    val color: String = "",
    val intensity: Float = 0.toFloat(),
    val attenuationBegin: Float = 0.toFloat(),
    val attenuationEnd: Float = 0.toFloat()
) : GameTypeEntity
{
    val bonusLight: BonusLight
        get()
        {
            // color is a hex string, optionally prefixed with "0x"
            val colorValue = Integer.parseInt(color.replace("0x", ""), 16)
            return BonusLight(
                TeamLightColor(colorValue, intensity),
                attenuationBegin,
                attenuationEnd
            )
        }
}
