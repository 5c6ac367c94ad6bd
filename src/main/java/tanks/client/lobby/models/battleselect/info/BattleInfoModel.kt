/*
 * Relays a listed battle's name, suspicion level and per-user suspicion into the Redux store, each
 * tagged with the current object's id. Name resets and round start or finish notices are not
 * forwarded. Its init param also supplies the time left, suspicion level and round flag that
 * BattleParamInfoModel reads when it adds the battle.
 */
package tanks.client.lobby.models.battleselect.info

import alternativa.ServiceDelegate
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battleselect.model.battle.BattleInfoModelBase
import projects.tanks.multiplatform.battleservice.model.types.BattleSuspicionLevel
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.select.BattleSelectAction

class BattleInfoModel : BattleInfoModelBase() {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun setBattleName(name: String) {
        gateway.dispatch(BattleSelectAction.ChangeName(Model.currentObject.id, name))
    }

    override fun resetBattleName() {
    }

    override fun updateSuspicion(suspicionLevel: BattleSuspicionLevel) {
        gateway.dispatch(BattleSelectAction.UpdateSuspicion(Model.currentObject.id, suspicionLevel))
    }

    override fun updateUserSuspiciousState(userId: Long, suspicious: Boolean, suspiciousByIp: Boolean) {
        // Only the suspicious flag goes into the action; suspiciousByIp is not dispatched.
        gateway.dispatch(BattleSelectAction.UpdateUserSuspicion(Model.currentObject.id, userId, suspicious))
    }

    override fun roundFinished() {

    }

    override fun roundStarted(timeLeftInSec: Int) {
    }

}
