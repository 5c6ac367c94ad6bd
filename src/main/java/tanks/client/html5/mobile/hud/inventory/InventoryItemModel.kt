/*
 * Connects one battle inventory item to the Redux store. On load it stores a closure that
 * activates the item on the server for its game object, subscribes once to DropGoldAction and
 * UseSupply, and dispatches the item's count. Those actions later look up the closure by supply
 * type. Unloading removes the subscription and all stored closures.
 */
package tanks.client.html5.mobile.hud.inventory

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject
import alternativa.tanks.models.inventory.SupplyType

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.battlefield.models.inventory.item.InventoryItemModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.battle.controls.SetDoubleArmorCount
import tanks.client.lobby.redux.battle.controls.SetDoubleDamageCount
import tanks.client.lobby.redux.battle.controls.SetFirstAidCount
import tanks.client.lobby.redux.battle.controls.SetMinesCount
import tanks.client.lobby.redux.battle.controls.SetNitroCount
import tanks.client.lobby.redux.battle.controls.UseSupply
import tanks.client.lobby.redux.battle.hud.DropGoldAction
import tanks.client.lobby.redux.battle.hud.SetGoldBoxesCount

class InventoryItemModel :
    InventoryItemModelBase(),
    ObjectLoadListener,
    IInventoryItem,
    ObjectUnloadListener {

    private val gateway: ReduxToModelGateway<TOState> by ServiceDelegate(ReduxToModelGateway::class)

    private val supplies2ActivateFunctions = HashMap<SupplyType, () -> Unit>()

    /**
     * Picks the store action from the item's supply type; types with no matching action are
     * ignored.
     */
    override fun updateCount(count: Int) {
        when (SupplyType.get(initParam.itemIndex)) {
            SupplyType.FIRST_AID -> gateway.dispatch(SetFirstAidCount(count))
            SupplyType.DOUBLE_ARMOR -> gateway.dispatch(SetDoubleArmorCount(count))
            SupplyType.DOUBLE_DAMAGE -> gateway.dispatch(SetDoubleDamageCount(count))
            SupplyType.NITRO -> gateway.dispatch(SetNitroCount(count))
            SupplyType.MINE -> gateway.dispatch(SetMinesCount(count))
            SupplyType.GOLD_BOX -> gateway.dispatch(SetGoldBoxesCount(count))
            else -> Unit
        }
    }

    override fun objectLoaded() {
        val supply = SupplyType.get(initParam.itemIndex)
        supplies2ActivateFunctions[supply] = getActivateFun(Model.currentObject)
        // Keeps the same model from being subscribed twice.
        if (!gateway.isModelSubscribed(this)) {
            subscribe()
        }
        updateCount(initParam.count)
    }

    private fun subscribe() {
        gateway.subscribe(this) {
            add(DropGoldAction::class) {
                activateSupply(SupplyType.GOLD_BOX)
            }
            add(UseSupply::class) { action ->
                activateSupply(SupplyType.get(action.index))
            }
        }
    }

    /**
     * getValue throws NoSuchElementException when no closure is stored for the type, for example
     * after objectUnloaded has cleared the map.
     */
    internal fun activateSupply(supply: SupplyType) {
        supplies2ActivateFunctions.getValue(supply).invoke()
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
        supplies2ActivateFunctions.clear()
    }

    /**
     * The closure captures gameObject, so a later action, arriving outside any load callback,
     * calls server.activate with that object current. popObject sits in finally, so it runs even
     * when activate throws.
     */
    private fun getActivateFun(gameObject: IGameObject): () -> Unit {
        return {
            Model.currentObject = gameObject
            try {
                server.activate()
            } finally {
                Model.popObject()
            }
        }
    }

    /**
     * Derived from initParam on every read.
     */
    override val supplyType: SupplyType
        get() = SupplyType.get(initParam.itemIndex)
}
