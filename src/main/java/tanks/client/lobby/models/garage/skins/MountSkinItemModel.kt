/*
 * Forwards skin mount requests from the Redux store to the server. While the object is loaded,
 * each GarageSkinMount action's skin id is looked up in the current object's space, and any object
 * found is passed to server.mountSkin. objectUnloaded drops the subscription.
 */
package tanks.client.lobby.models.garage.skins

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.garage.skins.MountSkinItemModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageSkinMount

class MountSkinItemModel(val gateway: ReduxToModelGateway<TOState>) : MountSkinItemModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribeObject(this) {
            add(GarageSkinMount::class) { garageSkinMount ->
                val gameObject = Model.currentObject.space.getObject(garageSkinMount.skin.id);
                // An id with no object in the space is ignored, and nothing is sent.
                if (gameObject != null) {
                    server.mountSkin(gameObject)
                }
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribeObject(this)
    }
}
