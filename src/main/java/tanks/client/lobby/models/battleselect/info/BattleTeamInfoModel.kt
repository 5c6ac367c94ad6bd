/*
 * Keeps a team battle's rosters and scores in the Redux store under the current battle object's
 * id. On post-load it seeds both teams from the init param, blue before red, users first and then
 * scores. Afterwards server calls add a user to a given team, remove or rescore a user, or set a
 * team's score. Swapping teams is received, but nothing is dispatched.
 */
package tanks.client.lobby.models.battleselect.info

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser
import projects.tanks.multiplatform.battleselect.model.battle.team.TeamBattleInfoModelBase
import projects.tanks.multiplatform.battleservice.model.battle.team.BattleTeam
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.select.BattleSelectAction

class BattleTeamInfoModel : TeamBattleInfoModelBase(), ObjectLoadPostListener {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    /**
     * Each of the four actions names its team explicitly, so the blue-then-red order does not
     * decide which roster a user or score belongs to.
     */
    override fun objectLoadedPost() {
        gateway.dispatch(BattleSelectAction.AddUsers(Model.currentObject.id, initParam.usersBlue, BattleTeam.BLUE))
        gateway.dispatch(BattleSelectAction.AddUsers(Model.currentObject.id, initParam.usersRed, BattleTeam.RED))
        gateway.dispatch(BattleSelectAction.UpdateTeamScore(Model.currentObject.id, BattleTeam.BLUE, initParam.scoreBlue))
        gateway.dispatch(BattleSelectAction.UpdateTeamScore(Model.currentObject.id, BattleTeam.RED, initParam.scoreRed))
    }

    override fun addUser(userInfo: BattleInfoUser, team: BattleTeam) {
        gateway.dispatch(BattleSelectAction.AddUser(Model.currentObject.id, userInfo, team))
    }

    override fun removeUser(userId: Long) {
        // No team is passed, so the action carries only the battle id and user id, as in the
        // deathmatch model.
        gateway.dispatch(BattleSelectAction.RemoveUser(Model.currentObject.id, userId))
    }

    override fun swapTeams() {
    }

    override fun updateTeamScore(team: BattleTeam, score: Int) {
        gateway.dispatch(BattleSelectAction.UpdateTeamScore(Model.currentObject.id, team, score))
    }

    override fun updateUserScore(userId: Long, score: Int) {
        // The same UpdateUserScore action receives kill counts from the deathmatch model and a
        // generic score here.
        gateway.dispatch(BattleSelectAction.UpdateUserScore(Model.currentObject.id, userId, score))
    }

}
