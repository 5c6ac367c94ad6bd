/*
 * Holds the constructor data for the matchmaking layout model. This covers the disabled modes, the
 * rank entries for each mode, the minimum rank for pro battles, optional holiday text and icon,
 * and optional war info. The no-argument constructor leaves both lists unset, and the full
 * constructor assigns all eight fields.
 */
package projects.tanks.multiplatform.battleselect.model.matchmaking.view

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.battleselect.model.matchmaking.modes.MatchmakingModeRank
import projects.tanks.multiplatform.battleselect.model.matchmaking.queue.MatchmakingMode

open class MatchmakingLayoutCC {
    /**
     * Reading either lateinit list before it is assigned throws
     * `UninitializedPropertyAccessException`, and that includes `toString` after the empty
     * constructor.
     */
    lateinit var disabledModes: List<MatchmakingMode>
    var holidayDescription: String? = null
    /**
     * Nothing here ties this flag to the nullable holiday fields, so it can be true while they are
     * null.
     */
    var holidayEnabled: Boolean = false
    var holidayIcon: ImageResource? = null
    var holidayTitle: String? = null
    lateinit var matchmakingModeRanks: List<MatchmakingModeRank>
    /**
     * Defaults to 0 when the empty constructor is used.
     */
    var minRankForProBattle: Int = 0
    var warInfo: WarInfo? = null

    constructor() {
    }

    constructor(disabledModes: List<MatchmakingMode>,
        holidayDescription: String?,
        holidayEnabled: Boolean,
        holidayIcon: ImageResource?,
        holidayTitle: String?,
        matchmakingModeRanks: List<MatchmakingModeRank>,
        minRankForProBattle: Int,
        warInfo: WarInfo?
    ) {
        this.disabledModes = disabledModes
        this.holidayDescription = holidayDescription
        this.holidayEnabled = holidayEnabled
        this.holidayIcon = holidayIcon
        this.holidayTitle = holidayTitle
        this.matchmakingModeRanks = matchmakingModeRanks
        this.minRankForProBattle = minRankForProBattle
        this.warInfo = warInfo
    }

    /**
     * Prints each field as "name = value" followed by a space, and null fields print as null. For
     * example, with both lists empty and everything else at its default, the result is
     * "MatchmakingLayoutCC [disabledModes = [] holidayDescription = null holidayEnabled = false
     * holidayIcon = null holidayTitle = null matchmakingModeRanks = [] minRankForProBattle = 0
     * warInfo = null ]".
     */
    override fun toString(): String {
        var s = "MatchmakingLayoutCC ["
        s += "disabledModes = " + disabledModes + " "
        s += "holidayDescription = " + holidayDescription + " "
        s += "holidayEnabled = " + holidayEnabled + " "
        s += "holidayIcon = " + holidayIcon + " "
        s += "holidayTitle = " + holidayTitle + " "
        s += "matchmakingModeRanks = " + matchmakingModeRanks + " "
        s += "minRankForProBattle = " + minRankForProBattle + " "
        s += "warInfo = " + warInfo + " "
        s += "]"
        return s
    }

}
