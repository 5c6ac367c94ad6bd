/*
 * Feeds team-battle users, their stats and the team scores into the Redux store, and passes each
 * user's info to the battle entity. After load it adds the blue users and then the red users,
 * pushes their stats, and sets both team scores. When the game mode is created, it stores the
 * entity and sends SetTankUserInfo for each initial user. TanksUserInfoComponent then attaches
 * that info to each tank, or holds it until the tank exists. Later server events (connects,
 * disconnects, stat and score changes) map one-to-one onto Redux actions.
 */
package tanks.client.html5.mobile.hud.model.statistics

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.tanks.entity.BattleEntity
import alternativa.tanks.models.battle.GameModeCreationListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import projects.tanks.multiplatform.battleservice.model.statistics.UserInfo
import projects.tanks.multiplatform.battleservice.model.statistics.UserStat
import projects.tanks.multiplatform.battleservice.model.statistics.team.StatisticsTeamModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.battle.statistics.BattleUsersActions

class StatisticsTeamModel : StatisticsTeamModelBase(), ObjectLoadPostListener, GameModeCreationListener {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun objectLoadedPost() {
        val initParam = initParam
        val red = initParam.usersInfoRed
        val blue = initParam.usersInfoBlue

        dispatchAddUsersAction(blue, BattleTeam.BLUE)
        dispatchAddUsersAction(red, BattleTeam.RED)

        // Stats are pushed after the users are added, so the updates refer to users already in the
        // store.
        updateUsersBattleStat(blue)
        updateUsersBattleStat(red)

        gateway.dispatch(BattleStatisticsAction.UpdateScore(BattleTeam.BLUE, initParam.blueScore))
        gateway.dispatch(BattleStatisticsAction.UpdateScore(BattleTeam.RED, initParam.redScore))
    }

    override fun onGameModeCreated(entity: BattleEntity) {
        putData(BattleEntity::class, entity)
        val initParam = initParam
        // Blue users come first, then red, and each user is sent as a separate message.
        val usersInfo = initParam.usersInfoBlue + initParam.usersInfoRed
        for(info in usersInfo){
            // Users whose tanks don't exist yet are held by TanksUserInfoComponent until
            // TankCreated arrives.
            entity.send(SetTankUserInfo(info))
        }
    }

    private fun dispatchAddUsersAction(userInfos: List<UserInfo>, team: BattleTeam) {
        gateway.dispatch(BattleUsersActions.AddUsers(userInfos, team))
    }

    override fun changeTeamScore(team: BattleTeam, score: Int) {
        gateway.dispatch(BattleStatisticsAction.UpdateScore(team, score))
    }


    override fun userConnect(userId: Long, usersInfo: List<UserInfo>, team: BattleTeam) {
        // first throws NoSuchElementException if no entry in usersInfo matches userId.
        val user = usersInfo.first { it.user == userId }
        // This relies on onGameModeCreated having stored the entity beforehand.
        getMandatoryData(BattleEntity::class).send(SetTankUserInfo(user))
        gateway.dispatch(BattleUsersActions.AddUser(user, team))
        // The whole list is dispatched, so the stats of every listed user are refreshed, not only
        // those of the new user.
        gateway.dispatch(BattleUsersActions.UpdateUsersScoreKillsAndDeaths(usersInfo))
    }

    override fun userDisconnect(userId: Long) {
        gateway.dispatch(BattleUsersActions.RemoveUser(userId))
    }

    override fun changeUserStat(userStat: UserStat, team: BattleTeam) {
        // Only this one user's score, kills and deaths are updated.
        gateway.dispatch(BattleUsersActions.UpdateUserScoreKillsAndDeaths(userStat))
    }

    override fun refreshUsersStat(userStat: List<UserStat>, team: BattleTeam) {
        gateway.dispatch(BattleUsersActions.UpdateUsersScoreKillsAndDeaths(userStat))
    }

    override fun swapTeam(redUsers: List<UserStat>, blueUsers: List<UserStat>) {
    }

    private fun updateUsersBattleStat(usersStats: List<UserStat>) {
        gateway.dispatch(BattleUsersActions.UpdateUsersScoreKillsAndDeaths(usersStats))
    }
}
