/*
 * Forwards shot-skin mount requests from the Redux store to the server. While the object is
 * loaded, each GarageShotSkinMount action's skin id is looked up in the current object's space,
 * and any object found is passed to server.mountSkin. objectUnloaded drops the subscription.
 */
package tanks.client.lobby.models.garage.skins

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.garage.skins.MountShotSkinModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageShotSkinMount

class MountShotSkinModel(val gateway: ReduxToModelGateway<TOState>) : MountShotSkinModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun objectLoaded() {
        gateway.subscribeObject(this) {
            add(GarageShotSkinMount::class) { garageShotSkinMount ->
                val gameObject = Model.currentObject.space.getObject(garageShotSkinMount.skin.id);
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
