/*
 * Builds HUD battle titles from a map name and a battle mode constant, using the mode's short name
 * as localized text. Both functions sit in a companion object, so callers use them without an
 * instance. The short name comes from the localization service by string resource.
 */
package tanks.client.html5.mobile.hud.model.statistics

import alternativa.ServiceDelegate
import alternativa.osgi.service.locale.LocalizationService
import projects.tanks.battlefield.hud.R
import projects.tanks.multiplatform.battleservice.BattleMode

class BattleInfoUtils {
    companion object {
        private var BATTLE_NAME_SEPARATOR = " "

        val localeService: LocalizationService by ServiceDelegate()

        /**
         * For example, a map name "Sandbox" with "CTF" gives "Sandbox", then a space, then the
         * localized CTF short name.
         */
        fun buildBattleName(mapName: String, battleModeConst: String): String {
            return mapName + BATTLE_NAME_SEPARATOR + getShortBattleModeName(battleModeConst)
        }

        /**
         * The constant is matched against BattleMode enum names, so it must equal one exactly,
         * case included. Any name not listed here throws NotImplementedError, and buildBattleName
         * fails with it.
         */
        fun getShortBattleModeName(battleModeConst: String): String {
            return when(battleModeConst){
                BattleMode.DM.name -> localeService.getText(R.string.battle_hud_dm_short_name)
                BattleMode.TDM.name -> localeService.getText(R.string.battle_hud_tdm_short_name)
                BattleMode.CTF.name -> localeService.getText(R.string.battle_hud_ctf_short_name)
                BattleMode.CP.name -> localeService.getText(R.string.battle_hud_cp_short_name)
                BattleMode.AS.name -> localeService.getText(R.string.battle_hud_as_short_name)
                BattleMode.JGR.name -> localeService.getText(R.string.battle_hud_jgr_short_name)
                BattleMode.TJR.name -> localeService.getText(R.string.battle_hud_tjr_short_name)
                BattleMode.RUGBY.name -> localeService.getText(R.string.battle_hud_rugby_short_name)
                BattleMode.SGE.name -> localeService.getText(R.string.battle_hud_siege_short_name)
                else -> throw NotImplementedError("BattleMode $battleModeConst")
            }
        }
    }
}
