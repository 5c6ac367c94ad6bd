/*
 * Holds a bar's fill color and background color. It offers four shared presets for health and
 * weapon bars, and a lookup that picks the health-bar preset by team.
 */
package alternativa.tanks.display.usertitle

import forms.ColorConstants
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

class ProgressBarSkin(val color: Int, val bgColor: Int) {
    companion object {

        /**
         * These private colors are read once, when the companion initializes, to build the presets
         * below.
         */
        private var COLOR_DM = ColorConstants.USER_TITLE_DM
        private var COLOR_DM_BG = 0x255E0F
        private var COLOR_TEAM_RED = ColorConstants.USER_TITLE_RED
        private var COLOR_TEAM_RED_BG = 0xA11609
        private var COLOR_TEAM_BLUE = ColorConstants.USER_TITLE_BLUE
        private var COLOR_TEAM_BLUE_BG = 0x2148FF
        private var COLOR_WEAPON_BAR = ColorConstants.USER_TITLE_YELLOW
        private var COLOR_WEAPON_BAR_BG = 0x766204
        /**
         * Each preset is a single shared instance, and its colors are read-only.
         */
        val HEALTHBAR_DM = ProgressBarSkin(COLOR_DM, COLOR_DM_BG);
        val HEALTHBAR_BLUE = ProgressBarSkin(COLOR_TEAM_BLUE, COLOR_TEAM_BLUE_BG);
        val HEALTHBAR_RED = ProgressBarSkin(COLOR_TEAM_RED, COLOR_TEAM_RED_BG);
        val WEAPONBAR = ProgressBarSkin(COLOR_WEAPON_BAR, COLOR_WEAPON_BAR_BG);


        /**
         * As an expression, this when must cover every BattleTeam with no else, so a new team
         * value needs a branch here.
         */
        fun getHealthBarSkin(teamType: BattleTeam) = when (teamType) {
            BattleTeam.BLUE -> HEALTHBAR_BLUE
            BattleTeam.RED -> HEALTHBAR_RED
            BattleTeam.NONE -> HEALTHBAR_DM
        }

    }

}
