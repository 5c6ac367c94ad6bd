/*
 * Connects the lobby's Redux store to the server's layout model. When the object loads, it
 * subscribes to the gateway and turns five action types into the matching server requests. When
 * the object unloads, it removes that subscription. Both calls use this model instance as the key,
 * so subscribe must run before unsubscribe can remove anything.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.commons.models.layout.LayoutState
import projects.tanks.multiplatform.commons.models.layout.LobbyLayoutModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.select.BattleSelectAction
import tanks.client.lobby.redux.battle.statistics.BattleStatisticsAction
import tanks.client.lobby.redux.garage.LoadGarageItemsRequest

class LobbyLayoutModel(private val gateway: ReduxToModelGateway<TOState>) : LobbyLayoutModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(BattleStatisticsAction.ExitFromBattle::class) {
                // Leaving the battle statistics screen tells the server to move to the MATCHMAKING
                // layout, not back to the battle.
                server.exitFromBattle(LayoutState.MATCHMAKING)
            }
            add(LoadGarageItemsRequest::class) {
                server.showGarage()
            }
            add(BattleStatisticsAction.ReturnToBattle::class) {
                server.returnToBattle()
            }
            add(BattleSelectAction.Load::class) {
                server.showBattleSelect()
            }
            add(BattleSelectAction.Unload::class) {
                // Unloading battle select switches the server back to the matchmaking layout.
                server.showMatchmaking()
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
