/*
 * Describes one battle as a data class whose equals, hashCode and copy span all sixteen fields;
 * thirteen are vars, while endTime, suspicionLevel and restrictions stay fixed.
 */
package tanks.client.lobby.redux.battle.select

import java.util.Date

import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.Range
import projects.tanks.multiplatform.battleservice.model.createparams.BattleLimits
import projects.tanks.multiplatform.battleservice.model.map.params.MapTheme
import projects.tanks.multiplatform.battleservice.model.types.BattleSuspicionLevel

/**
 * Mutating a var changes hashCode, so an instance used as a hash key can no longer be found;
 * restrictions holds each BattleRestrictionType at most once.
 */
data class BattleParams(
    var map: Long,
    var battleMode: BattleMode,
    var equipmentConstraintsMode: String?,
    var limits: BattleLimits,
    var mapId: Long,
    var maxPeopleCount: Int,
    var name: String?,
    var parkourMode: Boolean,
    var privateBattle: Boolean,
    var proBattle: Boolean,
    var rankRange: Range,
    var theme: MapTheme,
    var uniqueUsersBattle: Boolean,
    val endTime: Date,
    val suspicionLevel: BattleSuspicionLevel,
    val restrictions: Set<BattleRestrictionType>
)
