/*
 * Defines the actions for the remote user data store and a reducer that turns each action into a
 * new RemoteUserDataStorage without changing the old one. Update actions carry maps keyed by user
 * id and merge them into per-user records, creating a record when none exists. Leave actions edit
 * the battle info of an existing record and do not remove it, while the subscription actions leave
 * the state unchanged.
 */
package tanks.client.lobby.redux.remoteuserdatastorage

import com.minofen.redux.Action
import projects.tanks.multiplatform.tanksservices.model.notifier.battle.BattleNotifierData
import projects.tanks.multiplatform.tanksservices.model.notifier.online.OnlineNotifierData

object RemoteUserDataAction {

    data class UpdateUids(val uids: Map<Long, String>) : Action

    data class UpdateRanks(val ranks: Map<Long, Int>) : Action

    data class UpdateOnlineStatus(val status: Map<Long, OnlineNotifierData>) : Action

    data class UserEnterBattle(val battles: Map<Long, BattleNotifierData>) : Action

    data class UserLeaveBattle(val userId: Long) : Action

    data class UserLeaveGroup(val userId: Long) : Action

    data class SubscribeUpdateUserData(val userId: Long) : Action

    data class UnsubscribeUpdateUserData(val usersId: List<Long>) : Action

    /**
     * Picks a branch by the runtime type of action; any other object, including the two
     * subscription actions, gets back the same state instance.
     */
    fun reduce(action: Any, state: RemoteUserDataStorage): RemoteUserDataStorage {
        return with(state) {
            when (action) {
                is UpdateUids -> {
                    // Map plus lets the new entries replace old ones with the same id while other
                    // users stay as they were. For example, if 5 holds uid a and rank 3,
                    // UpdateRanks of 5 to 7 yields uid a with rank 7, and an unknown id 9 gets a
                    // record holding only its rank.
                    this.copy(userIdToData = userIdToData + action.uids.map { (userId, nick) ->
                        val old = userIdToData[userId]

                        val userData = if (old == null) {
                            RemoteUserData(userId = userId, uid = nick)
                        } else {
                            old.copy(uid = nick)
                        }
                        userId to userData
                    }.toMap())
                }
                is UpdateRanks -> {
                    this.copy(userIdToData = userIdToData + action.ranks.map { (userId, rank) ->
                        val old = userIdToData[userId]

                        val userData = if (old == null) {
                            RemoteUserData(userId = userId, rank = rank)
                        } else {
                            old.copy(rank = rank)
                        }
                        userId to userData
                    }.toMap())
                }
                is UpdateOnlineStatus -> {
                    this.copy(userIdToData = userIdToData + action.status.map { (userId, onlineStatus) ->
                        val old = userIdToData[userId]

                        val userData = if (old == null) {
                            RemoteUserData(userId = userId, onlineStatus = onlineStatus)
                        } else {
                            old.copy(onlineStatus = onlineStatus)
                        }
                        userId to userData
                    }.toMap())
                }
                is UserEnterBattle -> {
                    // Same merge as the other updates, but the list of pairs is added to the map
                    // without toMap.
                    this.copy(userIdToData = userIdToData + action.battles.map { (u, b) ->
                        val old = userIdToData[u]

                        val userData = if (old == null) {
                            RemoteUserData(userId = u, battle = b)
                        } else {
                            old.copy(battle = b)
                        }

                        u to userData
                    })
                }
                is UserLeaveBattle -> {
                    // An unknown user leaves the state unchanged. Otherwise the record is kept
                    // with battleId set to 0, which isInBattle reads as not in battle; a record
                    // with no battle keeps battle null.
                    userIdToData[action.userId]?.let { old ->
                        this.copy(userIdToData = userIdToData + mapOf(action.userId to old.copy(battle = old.battle?.let {
                            it.copy(battleData = it.battleData.copy(battleId = 0))
                        })))
                    } ?: this
                }
                is UserLeaveGroup -> {
                    // Works like leaving a battle but clears only inGroup, so isInNotLocalGroup
                    // turns false while battleId stays.
                    userIdToData[action.userId]?.let { old ->
                        this.copy(userIdToData = userIdToData + mapOf(action.userId to old.copy(battle = old.battle?.let {
                            it.copy(battleData = it.battleData.copy(inGroup = false))
                        })))
                    } ?: this
                }
                else -> {
                    this
                }
            }
        }
    }
}
