/*
 * Adds copy-style helpers for two service types so that the reducer can rebuild battle info with a
 * single field changed.
 */
@file:JvmName("RemoteUserDataStorageKt")

package tanks.client.lobby.redux.remoteuserdatastorage

import projects.tanks.multiplatform.battleservice.BattleMode
import projects.tanks.multiplatform.battleservice.Range
import projects.tanks.multiplatform.tanksservices.model.notifier.battle.BattleNotifierData
import projects.tanks.multiplatform.tanksservices.types.battle.BattleInfoData

/**
 * Builds a new notifier around the given battle data alone.
 */
fun BattleNotifierData.copy(
    battleData: BattleInfoData
) =
    BattleNotifierData(battleData)

/**
 * Each null argument keeps the current value, so copy(inGroup = false) changes only inGroup; no
 * field can be set to null this way.
 */
fun BattleInfoData.copy(
    battleId: Long? = null,
    inGroup: Boolean? = null,
    mapName: String? = null,
    privateBattle: Boolean? = null,
    mode: BattleMode? = null,
    proBattle: Boolean? = null,
    range: Range? = null
): BattleInfoData = BattleInfoData(
    battleId = battleId ?: this.battleId,
    inGroup = inGroup ?: this.inGroup,
    mapName = mapName ?: this.mapName,
    privateBattle = privateBattle ?: this.privateBattle,
    mode = mode ?: this.mode,
    proBattle = proBattle ?: this.proBattle,
    range = range ?: this.range
)
