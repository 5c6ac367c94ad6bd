/*
 * Ties the shop object's lifecycle to the redux store. Loading subscribes to UnLoadShop, which
 * detaches the current object, and then dispatches InitShop. objectLoadedPost then dispatches
 * LoadingShop. Unloading dispatches UnLoadShop, and server requests to remove items are forwarded
 * to the store unchanged.
 */
package tanks.client.lobby.models.payment

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.multiplatform.panel.model.payment.PaymentModelBase
import tanks.client.html5.lobby.models.common.detach.Detach
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.shop.InitShop
import tanks.client.lobby.redux.shop.LoadingShop
import tanks.client.lobby.redux.shop.RemoveItemsFromStore
import tanks.client.lobby.redux.shop.UnLoadShop

class PaymentModel(
        private val gateway: ReduxToModelGateway<TOState>
) : PaymentModelBase(), ObjectLoadListener, ObjectUnloadListener, ObjectLoadPostListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(UnLoadShop::class) {
                // Detach is obtained by adapting whatever object is current when the action
                // arrives.
                val detach = Model.currentObject.adapt(Detach::class)
                detach.detach()
            }
        }
        gateway.dispatch(InitShop())
    }

    override fun objectUnloaded() {
        // The subscription is dropped first, so this model's own UnLoadShop handler is no longer
        // registered when the next line dispatches.
        gateway.unsubscribe(this)
        gateway.dispatch(UnLoadShop())
    }

    override fun objectLoadedPost() {
        gateway.dispatch(LoadingShop())
    }

    /**
     * The ids pass to the store as-is, with no filtering or lookup here.
     */
    override fun removeItemsFromStore(items: List<Long>) {
        gateway.dispatch(RemoveItemsFromStore(items))
    }

}
