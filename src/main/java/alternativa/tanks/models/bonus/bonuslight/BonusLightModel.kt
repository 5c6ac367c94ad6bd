/*
 * Builds a BonusLight from the model's init params and converts the colour string into a
 * TeamLightColor that keeps the intensity from initParam.
 */
package alternativa.tanks.models.bonus.bonuslight

import alternativa.tanks.models.teamlight.TeamLightColor
import projects.tanks.multiplatform.battlefield.models.bonus.bonuslight.BonusLightModelBase

class BonusLightModel : BonusLightModelBase(), IBonusLight {
    override fun getBonusLight(): BonusLight =
        with(initParam) {
            // Any "0x" is removed before the base-16 parse, so "0xFF8800" becomes 0xFF8800; text
            // that is not hex makes toInt throw NumberFormatException.
            BonusLight(
                lightColor = TeamLightColor(color = lightColor.replace("0x", "").toInt(16), intensity = intensity),
                attenuationBegin = attenuationBegin, attenuationEnd = attenuationEnd)
        }
}
