/*
 * Bridges the Redux store and the server for Android payments in both directions. On load it
 * subscribes, keyed on this model, to three store actions and forwards each action's fields to the
 * matching server call. The server's consume callback goes the other way and is dispatched to the
 * store as ConsumePurchase. Unload removes the subscription with the same key, so load and unload
 * must pair.
 */
package tanks.client.lobby.models.payment

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.payment.modes.android.AndroidPayModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.CheckForConsumeTokens
import tanks.client.lobby.redux.shop.ConsumePurchase
import tanks.client.lobby.redux.shop.ConsumeSuccess
import tanks.client.lobby.redux.shop.MakePayment

class AndroidPayModel(private val gateway: ReduxToModelGateway<TOState>): AndroidPayModelBase(), ObjectLoadListener,
    ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this){
            add(MakePayment::class){
                server.makePayment(it.tokenId, it.itemId, it.currency)
            }
            add(ConsumeSuccess::class){
                server.consumeSuccess(it.token)
            }
            add(CheckForConsumeTokens::class){
                server.checkForConsumeTokens(it.purchaseData)
            }
        }
    }

    /**
     * Server-to-store direction: the token is handed to the store as ConsumePurchase.
     */
    override fun consume(token: String) {
        gateway.dispatch(ConsumePurchase(token))
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

}
