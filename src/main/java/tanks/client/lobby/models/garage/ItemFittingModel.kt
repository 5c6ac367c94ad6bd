/*
 * Turns a GaragePaintFit action from the Redux gateway into a server fit call, but only between
 * objectLoaded and objectUnloaded.
 */
package tanks.client.lobby.models.garage

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.garage.models.item.fitting.ItemFittingModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GaragePaintFit

class ItemFittingModel(private val gateway: ReduxToModelGateway<TOState>) : ItemFittingModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        // Registered with subscribeObject, so objectUnloaded tears it down with the matching
        // unsubscribeObject.
        gateway.subscribeObject(this) {
            add(GaragePaintFit::class) {
                server.fit()
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribeObject(this)
    }
}
