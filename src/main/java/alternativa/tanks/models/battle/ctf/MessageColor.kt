/*
 * Holds the text colours for flag messages and chooses a player's name colour. Spectators always
 * get yellow, and otherwise the blue or red team colour is used. A null or other team falls back
 * to the default.
 */
package alternativa.tanks.models.battle.ctf

import forms.ColorConstants
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam

object MessageColor {
    var BLUE = ColorConstants.USER_TITLE_BLUE
        private set
    var RED = ColorConstants.USER_TITLE_RED
        private set
    var DEFAULT = 0x00FF00
        private set
    var YELLOW = 0xFFFF00
        private set
    var ORANGE = 0xFF9601
        private set

    fun getUserNameColor(teamType: BattleTeam?, isSpectator: Boolean): Int {
        if (isSpectator) {
            return YELLOW
        }
        return when (teamType) {
            BattleTeam.BLUE -> BLUE
            BattleTeam.RED -> RED
            else -> DEFAULT
        }
    }
}
