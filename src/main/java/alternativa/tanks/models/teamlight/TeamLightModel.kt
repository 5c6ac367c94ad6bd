/*
 * Builds the lighting for each battle mode from the settings in initParam and registers it with
 * the shared lighting effects service when the object loads. Each entry in lightModes becomes a
 * ModeLight keyed by its battle mode. Each of the three team colour strings becomes a
 * TeamLightColor.
 */
package alternativa.tanks.models.teamlight

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.tanks.services.lightingeffects.ILightingEffectsService
import projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightCC
import projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightColorParams
import projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightModelBase
import projects.tanks.multiplatform.battlefield.models.teamlight.TeamLightParams

class TeamLightModel : TeamLightModelBase(), ObjectLoadListener {
    companion object {
        private val lightingEffectService: ILightingEffectsService by ServiceDelegate()
    }

    override fun objectLoaded() {
        initParam.lightModes.forEach { params ->
            lightingEffectService.setLightForMode(params.battleMode, createTeamLight(params))
        }
    }

    /**
     * Creates light for a battle mode
     */
    private fun createTeamLight(params: TeamLightParams): ModeLight {
        // Each team colour is made by createTeamLightColor, which drops the colour string's first
        // two characters and parses the rest as hex: "0xFF8800" becomes "FF8800", which is
        // 16746496. A string shorter than two characters throws, and so do non-hex digits or
        // values above 7FFFFFFF.
        return ModeLight(
                attenuationBegin = params.attenuationBegin,
                attenuationEnd = params.attenuationEnd,
                redTeamLight = createTeamLightColor(params.redTeam),
                blueTeamLight = createTeamLightColor(params.blueTeam),
                neutralTeamLight = createTeamLightColor(params.neutralTeam)
        )
    }

    /**
     * Creates light for a battle team
     */
    private fun createTeamLightColor(color: TeamLightColorParams) = TeamLightColor(Integer.parseInt(color.color.substring(2), 16), color.intensity)
}
