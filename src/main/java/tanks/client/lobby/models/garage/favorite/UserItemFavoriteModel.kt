/*
 * Receives the object's post-load and unload lifecycle callbacks and holds a Redux gateway, but
 * both callbacks have empty bodies, so any behavior comes from the base class.
 */
package tanks.client.lobby.models.garage.favorite

import alternativa.client.model.ObjectLoadPostListener
import alternativa.client.model.ObjectUnloadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.garage.models.user.favorite.UserItemFavoriteModelBase

import tanks.client.lobby.redux.TOState

class UserItemFavoriteModel(val gateway: ReduxToModelGateway<TOState>) : UserItemFavoriteModelBase(), ObjectLoadPostListener, ObjectUnloadListener {
    override fun objectLoadedPost() {
    }

    override fun objectUnloaded() {
    }
}
