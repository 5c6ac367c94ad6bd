/*
 * Connects purchase confirmation and donation alerts to the Redux store. While loaded, a Confirm
 * action from the purchase dialog is forwarded to the server. A donation alert from the server is
 * shown by storing the purchase details and then pushing the successful-purchase modal. The
 * subscription begins in objectLoaded and is removed in objectUnloaded under the same key.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.donationalert.DonationAlertModelBase
import projects.tanks.multiplatform.panel.model.donationalert.types.DonationData

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.dialog.PurchaseDialogActions
import tanks.client.lobby.redux.navigation.ModalActions
import tanks.client.lobby.redux.navigation.ModalNavigationRoot

class DonationAlertModel(
    val gateway: ReduxToModelGateway<TOState>
) : DonationAlertModelBase(), ObjectLoadListener, ObjectUnloadListener {
    override fun objectLoaded() {
        gateway.subscribe(this) {
            // The action's data is passed through to server.confirm unchanged.
            add(PurchaseDialogActions.Confirm::class) { server.confirm(it.data) }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }

    override fun showDonationAlert(data: DonationData) {
        // Goods and time come from the server data, while the middle argument is always false on
        // this path.
        gateway.dispatch(PurchaseDialogActions.SuccessfullyPurchase(
            data.goods,
            false,
            data.time,
        ))

        // Runs after SuccessfullyPurchase, so the store already holds the purchase details when
        // the modal is added.
        gateway.dispatch(ModalActions.AddModal(ModalNavigationRoot.Shop.SuccessfulPurchase))
    }

    override fun showDonationAlertWithEmailBlock(data: DonationData) {

    }

    override fun showEmailIsBusy(email: String) {

    }

    override fun showEmailIsForbidden(email: String) {

    }

    override fun showEmailIsFree(email: String) {

    }
}
