/*
 * Connects the first-purchase bonus object to the Redux store: load dispatches whether coins were
 * already purchased, a server reward notice dispatches the action that shows the rewards dialog,
 * and unload detaches this model from the gateway.
 */
package tanks.client.lobby.models.shop.first_purchase_bonus

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.first_purchase_bonus.FirstPurchaseBonusModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.first_purchase_bonus.FirstPurchaseBonusActions

class FirstPurchaseBonusModel(
    private val gateway: ReduxToModelGateway<TOState>
) : FirstPurchaseBonusModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.dispatch(FirstPurchaseBonusActions.Init(initParam.coinPurchased))
    }

    override fun objectUnloaded() {
        // Unload dispatches nothing; it only unsubscribes this model from the gateway passed in
        // through the constructor.
        gateway.unsubscribe(this)
    }

    override fun rewardGiven() {
        gateway.dispatch(FirstPurchaseBonusActions.ShowRewardsDialog)
    }
}
