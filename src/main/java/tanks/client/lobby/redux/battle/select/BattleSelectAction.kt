/*
 * Reduces battle-list actions into a new immutable BattlesSelect snapshot for the lobby's battle
 * selection screen. The action classes declared below are what callers dispatch, and reduce
 * matches on them to copy the relevant maps with one entry added, replaced or removed. Battles,
 * their user sets and their team scores are keyed by battle id. Per-user team, score and suspicion
 * are keyed by user id alone. Most update actions look up their battle with getValue, so an
 * AddBattle for that id must come first.
 */
package tanks.client.lobby.redux.battle.select

import alternativa.types.currentTimeMillis
import com.minofen.redux.Action
import java.util.Date
import projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser
import projects.tanks.multiplatform.battleservice.BattleCreateParameters
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.types.BattleSuspicionLevel
import tanks.client.lobby.redux.battle.select.BattleRestrictionType.*

object BattleSelectAction {

    // Action types not matched here, including Load and Unload, return the given state unchanged;
    // the input state is never mutated.
    fun reduce(action: Any, state: BattlesSelect): BattlesSelect {
        var newState = when (action) {
            is Loaded -> {
                state.copy(loaded = true)
            }
            is AddBattle -> {
                // Re-adding an existing battle id replaces its info and resets its user set and
                // team scores to empty.
                val newBattles = state.battles + (action.battleId to toBattleInfo(action.params, action.timeLeftInSec, action.suspicionLevel))
                val newUsers = state.users + (action.battleId to setOf<Long>())
                state.copy(
                        battles = newBattles,
                        score = state.score + (action.battleId to mapOf()),
                        users = newUsers
                )
            }
            is RemoveBattle -> {
                state.copy(
                        battles = state.battles - action.battleId,
                        users = state.users - action.battleId
                )
            }
            is ChangeName -> {
                // getValue throws NoSuchElementException when the battle id was never added or was
                // already removed.
                state.copy(
                        battles = state.battles + (action.battleId to state.battles.getValue(action.battleId).copy(name = action.name))
                )
            }
            is UpdateSuspicion -> {
                state.copy(
                        battles = state.battles + (action.battleId to state.battles.getValue(action.battleId).copy(suspicionLevel = action.suspicionLevel))
                )
            }
            is AddUsers -> {
                val add: List<Long> = action.users.map { it.user }
                // Users joining this battle are first removed from any other battle they were listed in
                val map = state.users.mapValues { ids ->
                    var set = ids.value
                    // Only builds a new set when an overlap exists, so battles without any of the
                    // joining users keep their original set instance.
                    if (add.count { it in set } > 0) {
                        set -= add
                    }
                    return@mapValues set
                }
                // The target battle is also stripped of these ids above, then they are re-added.
                // Example: users {1: {5, 6}, 2: {}} with AddUsers(2, [5]) gives {1: {6}, 2: {5}}.
                // Throws if battle id is absent.
                val newUsers = map + (action.battleId to (map.getValue(action.battleId) + add))
                // All listed users share the action's team, overwriting any earlier team for those
                // user ids.
                val usersTeam = state.usersTeam + action.users.map { it.user to action.team }
                val userScore = state.userScore + action.users.map { it.user to it.score }
                state.copy(
                        users = newUsers,
                        usersTeam = usersTeam,
                        userScore = userScore,
                        userSuspicion = state.userSuspicion + action.users.map { it.user to it.suspicious }
                        )
            }
            is AddUser -> {
                // Delegates to the AddUsers branch with a one-element list, so a single join gets
                // the same removal from other battles.
                reduce(AddUsers(action.battleId, listOf(action.infoUser), team = action.team), state)
            }
            is RemoveUser -> {
                // Only the battle's user set changes; the user's team, score and suspicion entries
                // stay in their maps.
                val users = state.users.getValue(action.battleId) - action.userId
                state.copy(users = state.users + (action.battleId to users))
            }
            is UpdateUserScore -> {
                // Scores are keyed by user id only, so the battle id in the action does not select
                // a separate entry.
                state.copy(
                        userScore = state.userScore + (action.userId to action.score)
                )
            }
            is UpdateUserSuspicion -> {
                state.copy(
                        userSuspicion = state.userSuspicion + (action.userId to action.suspicious)
                )
            }
            is UpdateTeamScore -> {
                // Replaces or adds one team's score inside the battle's map; throws if the battle
                // has no score map from AddBattle.
                val teamMap = state.score.getValue(action.battleId) + (action.team to action.score)
                state.copy(score = state.score + (action.battleId to teamMap))
            }
            Unloaded -> {
                BattlesSelect()
            }
            else -> {
                state
            }
        }
        return newState
    }

    // Converts creation parameters into BattleParams, turning boolean flags into a set of
    // restriction types and the remaining seconds into an absolute end Date.
    private fun toBattleInfo(param: BattleCreateParameters, timeLeftInSec: Int, suspicionLevel: BattleSuspicionLevel): BattleParams {
        val set = hashSetOf<BattleRestrictionType>()
        set.add(AutoBalance, param.autoBalance)
        set.add(ClanBattle, param.clanBattle)
        set.add(DependentCooldownEnabled, param.dependentCooldownEnabled)
        set.add(FriendlyFire, param.friendlyFire)
        set.add(GoldBoxesEnabled, param.goldBoxesEnabled)
        set.add(ReArmorEnabled, param.reArmorEnabled)

        // These parameters are phrased as "without", so they are negated: withoutBonuses = false
        // puts BonusesEnables in the set.
        set.add(BonusesEnables, !param.withoutBonuses)
        set.add(DevicesEnables, !param.withoutDevices)
        set.add(DronesEnables, !param.withoutDrones)
        set.add(SuppliesEnables, !param.withoutSupplies)
        set.add(UpgradesEnables, !param.withoutUpgrades)

        set.add(UltimatesEnables, param.ultimatesEnabled)
        // The end date is now plus timeLeftInSec * 1000 ms, e.g. 90 s gives 90000 ms ahead. The
        // product is Int arithmetic, so values above 2147483 seconds overflow before the addition.
        return BattleParams(
                param.mapId, param.battleMode, param.equipmentConstraintsMode,
                param.limits, param.mapId, param.maxPeopleCount.toInt(), param.name, param.parkourMode,
                param.privateBattle, param.proBattle, param.rankRange, param.theme,
                param.uniqueUsersBattle, Date(currentTimeMillis() + timeLeftInSec * 1000), suspicionLevel, set)
    }

    // Two-argument overload that adds the type only when flag is true, so disabled options are
    // simply absent from the set.
    private fun HashSet<BattleRestrictionType>.add(type: BattleRestrictionType, flag: Boolean) {
        if (flag) this.add(type)
    }

    object Load: Action
    object Unload: Action

    object Unloaded : Action
    object Loaded : Action

    data class AddBattle(
            val battleId: Long,
            val params: BattleCreateParameters,
            val timeLeftInSec: Int,
            val suspicionLevel: BattleSuspicionLevel,
            val roundStarted: Boolean
    ) : Action

    data class RemoveBattle(
            val battleId: Long
    ) : Action

    data class ChangeName(
            val battleId: Long,
            val name: String
    ) : Action

    data class UpdateSuspicion(
            val battleId: Long,
            val suspicionLevel: BattleSuspicionLevel
    ) : Action

    data class UpdateTeamScore(
            val battleId: Long,
            val team: BattleTeam,
            val score: Int
    ) : Action


    data class AddUsers(
            val battleId: Long,
            val users: List<BattleInfoUser>,
            val team: BattleTeam = BattleTeam.NONE
    ) : Action

    data class AddUser(
            val battleId: Long,
            val infoUser: BattleInfoUser,
            val team: BattleTeam = BattleTeam.NONE
    ) : Action

    data class RemoveUser(
            val battleId: Long,
            val userId: Long
    ) : Action

    data class UpdateUserScore(
            val battleId: Long,
            val userId: Long,
            val score: Int
    ) : Action

    data class UpdateUserSuspicion(
            val battleId: Long,
            val userId: Long,
            val suspicious: Boolean
    ) : Action

}
