/*
 * Connects the app rating feature between the server model and the Redux store. While the object
 * is loaded, rating and market actions from the store are forwarded to the server. A server
 * request to show the rating dialog is turned into a store action.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import com.minofen.redux.model.ReduxToModelGateway
import projects.tanks.android.sdk.impl.ChinaSDKService
import projects.tanks.multiplatform.panel.model.androidapprating.AndroidAppRatingModelBase
import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.home.AppRatingActions

public class AndroidAppRatingModel(val gateway: ReduxToModelGateway<TOState>) : AndroidAppRatingModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(AppRatingActions.SetAppRating::class) { action -> server.setAppRating(action.rating) }
            add(AppRatingActions.UserSwitchedToMarket::class) { server.goToMarket() }
        }
    }

    override fun objectUnloaded() = gateway.unsubscribe(this)

    /**
     * If ChinaSDKService reports itself active, the request is dropped and no dialog action
     * reaches the store.
     */
    override fun showDialogAppRating() {
        if (ChinaSDKService.isActive()) return;
        gateway.dispatch(AppRatingActions.ShowAppRatingDialog)
    }
}
