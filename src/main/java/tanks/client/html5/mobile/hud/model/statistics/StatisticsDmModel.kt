/*
 * Keeps the HUD user list and scores in the redux state in step with deathmatch statistics, and
 * sends each user's info to the battle entity. After load, it dispatches Init and then adds the
 * initial users with no team. Stat changes become score, kill and death updates. When the game
 * mode is created, the entity is stored on the model and every initial user is sent to it.
 * userConnect later reads that stored entity as mandatory data, so onGameModeCreated must run
 * before any connect.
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
import projects.tanks.multiplatform.battleservice.model.statistics.dm.StatisticsDMCC
import projects.tanks.multiplatform.battleservice.model.statistics.dm.StatisticsDMModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.statistics.BattleUsersActions

class StatisticsDmModel : StatisticsDMModelBase(), ObjectLoadPostListener, GameModeCreationListener{

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun objectLoadedPost() {
        gateway.dispatch(BattleUsersActions.Init)
        // Deathmatch has no teams, so every user is added with BattleTeam.NONE.
        gateway.dispatch(BattleUsersActions.AddUsers(initParam.usersInfo, BattleTeam.NONE))
    }

    override fun changeUserStat(userStat: UserStat) {
        gateway.dispatch(BattleUsersActions.UpdateUserScoreKillsAndDeaths(userStat))
    }

    override fun refreshUsersStat(usersStat: List<UserStat>) {
        gateway.dispatch(BattleUsersActions.UpdateUsersScoreKillsAndDeaths(usersStat))
    }

    override fun onGameModeCreated(entity: BattleEntity) {
        // Stored so that userConnect can reach the same entity later.
        putData(BattleEntity::class, entity)
        initParam.usersInfo.forEach {
            entity.send(SetTankUserInfo(it))
        }
    }

    override fun userConnect(userId: Long, usersInfo: List<UserInfo>) {
        // first throws NoSuchElementException if no entry has this user id.
        val info = usersInfo.first { it.user == userId }
        getMandatoryData(BattleEntity::class).send(SetTankUserInfo(info))
        gateway.dispatch(BattleUsersActions.AddUser(info, BattleTeam.NONE))
        // Passes the whole usersInfo list, not just the newly connected user.
        gateway.dispatch(BattleUsersActions.UpdateUsersScoreKillsAndDeaths(usersInfo))
    }

    override fun userDisconnect(userId: Long) {
        gateway.dispatch(BattleUsersActions.RemoveUser(userId))
    }

}
