/*
 * Adds a battle to the store's battle list when its object loads and removes it by object id on
 * unload. AddBattle combines this model's own params with timing, suspicion and round state read
 * from BattleInfoModel's init param on the same object. That object must therefore carry
 * BattleInfoModel data. The class is open for subclassing.
 */
package tanks.client.lobby.models.battleselect.info

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.getInitParam
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battleselect.model.battle.BattleInfoCC
import projects.tanks.multiplatform.battleselect.model.battle.param.BattleParamInfoModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.select.BattleSelectAction

open class BattleParamInfoModel : BattleParamInfoModelBase(), ObjectLoadListener, ObjectUnloadListener {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun objectLoaded() {
        val params = initParam
        // Timing and suspicion data live in the BattleInfoModel init param of the same object
        val battleInfo = Model.currentObject.getInitParam(BattleInfoModel::class)
        gateway.dispatch(BattleSelectAction.AddBattle(
                Model.currentObject.id,
                params.params,
                battleInfo.timeLeftInSec,
                battleInfo.suspicionLevel,
                battleInfo.roundStarted
        ))
    }

    override fun objectUnloaded() {
        // Only the object id is sent, matching the id under which objectLoaded added the battle.
        gateway.dispatch(BattleSelectAction.RemoveBattle(Model.currentObject.id))
    }

}
