/*
 * Carries summary data about one battle: its id, map name, mode, level range, group status and
 * private and pro flags. Its toString lists every field for logging.
 */
package projects.tanks.multiplatform.tanksservices.types.battle

import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.Range

//CLIENT_CLASS_CODE_START
class BattleInfoData(
    var battleId: Long = 0,
    var inGroup: Boolean = false,
    var mapName: String? = null,
    var mode: BattleMode? = null,
    var privateBattle: Boolean = false,
    var proBattle: Boolean = false,
    var range: Range? = null
) {
    /**
     * Nullable fields print as "null". Each entry ends with a space, so the text has a space
     * before the closing bracket.
     */
    override fun toString(): String {
        var result = "BattleInfoData "
        result += "[battleId = $battleId "
        result += "inGroup = $inGroup "
        result += "mapName = $mapName "
        result += "mode = $mode "
        result += "privateBattle = $privateBattle "
        result += "proBattle = $proBattle "
        result += "range = $range "
        result += "]"

        return result
    }
}
//CLIENT_CLASS_CODE_END
