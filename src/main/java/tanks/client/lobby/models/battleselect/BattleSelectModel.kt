/*
 * Signals the battle list lifecycle to the Redux store: Loaded once the server confirms the battle
 * items packet join, Unloaded when the owning object unloads. Selecting an item dispatches
 * nothing.
 */
package tanks.client.lobby.models.battleselect

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.type.IGameObject
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.battleselect.model.battleselect.BattleSelectModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.select.BattleSelectAction

class BattleSelectModel : BattleSelectModelBase(), ObjectUnloadListener {


    /**
     * Obtained through the ServiceDelegate property delegate instead of through the constructor.
     */
    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate()

    override fun battleItemsPacketJoinSuccess() {
        gateway.dispatch(BattleSelectAction.Loaded)
    }

    override fun select(item: IGameObject) {
    }

    override fun objectUnloaded() {
        gateway.dispatch(BattleSelectAction.Unloaded)
    }
}
