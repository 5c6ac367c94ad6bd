/*
 * Handles weekly containers like LootBoxModel. It reuses that model's companion helpers to build
 * the store entry and relays OpenLootBoxApply amounts to server.open. It keeps its own copy of the
 * panel space id for the load guard, while objectUnloaded unsubscribes without checking the space.
 */
package tanks.client.lobby.models.container

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.getInitParam

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.garage.models.item.container.ContainerGivenItem
import projects.tanks.multiplatform.garage.models.item.container.weekly.WeeklyContainerModelBase
import projects.tanks.multiplatform.garage.models.item.countable.CountableItemCC

import tanks.client.html5.lobby.models.garage.CountableItemModel
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.lootboxes.ContainerActions

class WeeklyContainerModel(val gateway: ReduxToModelGateway<TOState>) : WeeklyContainerModelBase(), ObjectLoadListener, ObjectUnloadListener {

    /**
     * Same value as LootBoxModel.PANEL_SPACE_ID; objects in any other space are ignored on load.
     */
    private val PANEL_SPACE_ID = 100072911L

    override fun objectLoaded() {
        if (Model.currentObject.space.id != PANEL_SPACE_ID) return
        if (LootBoxModel.needToShow()) {
            val count = Model.currentObject.getInitParam(CountableItemModel::class).count
            LootBoxModel.addItem(count, gateway)
        }
        // The subscription is what lets a store action reach server.open for this object; it is
        // removed in objectUnloaded.
        gateway.subscribeObject(this) {
            add(ContainerActions.OpenLootBoxApply::class) { server.open(it.amount) }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribeObject(this)
    }

    override fun openSuccessful(rewards: List<ContainerGivenItem>) {
        gateway.dispatch(ContainerActions.SetRewards(rewards.toList()))
    }

    override fun updateCount(count: Int) {
        // Creates the entry first when the item was invisible or hidden at zero count during load,
        // so the following count update has an entry to change.
        if (!gateway.store.state.lootBoxes.lootBoxes.containsKey(Model.currentObject.id)) {
            LootBoxModel.addItem(count, gateway)
        }
        gateway.dispatch(ContainerActions.UpdateLootBoxCount(Model.currentObject.id, count))
    }
}
