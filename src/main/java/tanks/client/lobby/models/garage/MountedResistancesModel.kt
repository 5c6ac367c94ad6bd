/*
 * Forwards garage resistance actions from the Redux store to the server. When the object loads, it
 * subscribes to the gateway with handlers for mount, unmount and mount-on-buy actions. Each
 * handler looks up the resistance's loaded game object by id in the current object's space and
 * calls the matching server method. Unsubscribing on unload stops the forwarding.
 */
package tanks.client.lobby.models.garage

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model
import alternativa.client.type.IGameObject

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.garage.models.item.resistance.MountedResistancesModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageApplyResistanceMount
import tanks.client.lobby.redux.garage.GarageApplyResistanceMountOnBuy
import tanks.client.lobby.redux.garage.GarageResistanceUnMount

class MountedResistancesModel(
  val gateway: ReduxToModelGateway<TOState>
) : MountedResistancesModelBase(), ObjectLoadListener, ObjectUnloadListener {
    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(GarageApplyResistanceMount::class) {
                // Actions without this flag send nothing to the server.
                if (it.needServerMount){
                    val `object`: IGameObject = Model.currentObject
                            .space.getLoadedObject(it.resistance.id)
                    server.mount(it.index, `object`)
                }
            }

            add(GarageResistanceUnMount::class) {
                if (it.needServerUnmount){
                    val `object`: IGameObject = Model.currentObject
                            .space.getLoadedObject(it.resistance.id)
                    server.unmount(`object`)
                }
            }

            // Buying has no flag check, so every such action reaches the server with the slot
            // index and currency.
            add(GarageApplyResistanceMountOnBuy::class) {
                val `object`: IGameObject = Model.currentObject
                        .space.getLoadedObject(it.resistance.id)
                server.buyResistance(`object`, it.index, it.currency)
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
