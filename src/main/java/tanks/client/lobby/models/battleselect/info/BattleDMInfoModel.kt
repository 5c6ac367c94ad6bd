/*
 * Keeps a deathmatch battle's player roster in the Redux store, keyed by the id of the battle
 * object currently handled. After loading, its initial users are added in bulk. Later server calls
 * add, remove or rescore single users, with the score being a kill count.
 */
package tanks.client.lobby.models.battleselect.info

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battleselect.model.battle.dm.BattleDMInfoCC
import projects.tanks.multiplatform.battleselect.model.battle.dm.BattleDMInfoModelBase
import projects.tanks.multiplatform.battleselect.model.battle.entrance.user.BattleInfoUser
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.select.BattleSelectAction

class BattleDMInfoModel : BattleDMInfoModelBase(), ObjectLoadPostListener {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    /**
     * Uses the post-load hook, whereas BattleParamInfoModel dispatches AddBattle for the same
     * object id from objectLoaded.
     */
    override fun objectLoadedPost() {
        gateway.dispatch(BattleSelectAction.AddUsers(Model.currentObject.id, initParam.users))
    }

    override fun addUser(infoUser: BattleInfoUser) {
        gateway.dispatch(BattleSelectAction.AddUser(Model.currentObject.id, infoUser))
    }

    override fun removeUser(userId: Long) {
        gateway.dispatch(BattleSelectAction.RemoveUser(Model.currentObject.id, userId))
    }

    /**
     * No team is passed, unlike the team variant of this action.
     */
    override fun updateUserScore(userId: Long, kills: Int) {
        gateway.dispatch(BattleSelectAction.UpdateUserScore(Model.currentObject.id, userId, kills))
    }

}
