/*
 * Links the store and server for buying upgrades. On load a subscription keyed on this model sends
 * each PurchaseOfUpgrades action to the server, and the server reports the resulting level through
 * changeLevel, which is put into the store as SetItemUpgradeLevel. Unload drops the subscription
 * with the same key.
 */
package tanks.client.lobby.models.payment

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.androidspecialoffer.offers.purchaseofupgrades.AndroidPurchaseOfUpgradesUserModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.SetItemUpgradeLevel
import tanks.client.lobby.redux.specialoffer.SpecialOfferAction

class AndroidPurchaseOfUpgradesUserModel(val gateway: ReduxToModelGateway<TOState>): AndroidPurchaseOfUpgradesUserModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        // Forwards purchase requests from the store to the server by item id.
        gateway.subscribe(this){
            add(SpecialOfferAction.PurchaseOfUpgrades::class){ action ->
                server.purchaseOfUpgrades(action.itemId)
            }
        }
    }

    /**
     * Must use the same key as the subscribe in objectLoaded to remove that subscription.
     */
    override fun objectUnloaded() = gateway.unsubscribe(this)

    override fun changeLevel(itemId: Long, newLevel: Int) {
       // Server callback that updates the garage upgrade level for the item in the store.
       gateway.dispatch(SetItemUpgradeLevel(itemId, newLevel))
    }
}
