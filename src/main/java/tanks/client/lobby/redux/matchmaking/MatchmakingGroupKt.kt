/*
 * Holds the group size and rank limits, plus a copy helper that rebuilds MatchmakingUserData with
 * only the given fields changed.
 */
@file:JvmName("MatchmakingGroupKt")

package tanks.client.lobby.redux.matchmaking

import projects.tanks.multiplatform.battleselect.model.matchmaking.group.notify.MatchmakingUserData

val MAX_USERS_IN_GROUP = 3

val ENABLE_GROUP_MIN_RANK = 2

/**
 * Each null argument keeps the receiver's value, so this helper can never set a field to null;
 * e.g. copy(userIsReady = true) keeps every other field as it was. armorLevel and weaponLevel feed
 * the upgrade-level fields.
 */
fun MatchmakingUserData.copy(
    armorModification: Int? = null,
    armorName: String? = null,
    armorLevel: Int? = null,
    id: Long? = null,
    leader: Boolean? = null,
    local: Boolean? = null,
    rank: Int? = null,
    uid: String? = null,
    userIsReady: Boolean? = null,
    weaponModification: Int? = null,
    weaponName: String? = null,
    weaponLevel: Int? = null
) = MatchmakingUserData(
    armorModification ?: this.armorModification,
    armorName ?: this.armorName,
    armorLevel ?: this.armorUpgradeLevel,
    id ?: this.id,
    leader ?: this.leader,
    local ?: this.local,
    rank ?: this.rank,
    uid ?: this.uid,
    userIsReady ?: this.userIsReady,
    weaponModification ?: this.weaponModification,
    weaponName ?: this.weaponName,
    weaponLevel ?: this.weaponUpgradeLevel
)
