/*
 * Turns garage upgrade actions into server calls that start an upgrade or speed one up. Each
 * action's item id is looked up in the current object's space. The server gets that object and the
 * expected price, plus a duration in seconds when an upgrade starts.
 */
package tanks.client.lobby.models.garage

import alternativa.client.model.ObjectLoadListener
import alternativa.client.model.ObjectUnloadListener
import alternativa.client.model.impl.Model

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.garage.models.garage.upgrade.UpgradeGarageItemModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.garage.GarageUpgradeSpeedAction
import tanks.client.lobby.redux.garage.GarageUpgradeStartedAction

class UpgradeGarageItemModel(private val gateway: ReduxToModelGateway<TOState>) : UpgradeGarageItemModelBase(), ObjectLoadListener, ObjectUnloadListener {

    override fun itemAlreadyUpgraded(expectedPrice: Int) {
    }

    override fun objectLoaded() {
        gateway.subscribe(this) {
            add(GarageUpgradeStartedAction::class) {
                // The !! throws a NullPointerException when the id is absent from the space, so no
                // upgrade request is sent.
                val item = Model.currentObject.space.getObject(it.item.id)!!
                server.upgradeItem(item, it.expectedPrice, it.expectedTimeInSeconds.toInt())
            }
            add(GarageUpgradeSpeedAction::class) {
                val item = Model.currentObject.space.getObject(it.item.id)!!
                server.speedUp(item, it.expectedPrice)
            }
        }
    }

    override fun objectUnloaded() {
        gateway.unsubscribe(this)
    }
}
