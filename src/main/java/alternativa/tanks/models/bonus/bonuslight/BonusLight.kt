/*
 * Holds a bonus light's colour and its attenuation start and end values.
 */
package alternativa.tanks.models.bonus.bonuslight

import alternativa.tanks.models.teamlight.TeamLightColor

class BonusLight(
    val lightColor: TeamLightColor,
    val attenuationBegin: Float,
    val attenuationEnd: Float
)
