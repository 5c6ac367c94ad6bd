/*
 * Registers a crystal package in the shop store when its object loads by sending two actions keyed
 * by the same currentObject.id. The first carries the crystal amount from initParam and the second
 * marks the item's view type as crystal, so the store can tie both to one item.
 */
package tanks.client.lobby.models.shop

import alternativa.ServiceDelegate
import alternativa.client.model.ObjectLoadListener
import alternativa.locale.TimeUnitService

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.shop.crystalpackage.CrystalPackageModelBase

import tanks.client.lobby.redux.shop.CrystalKitPackage
import tanks.client.lobby.redux.shop.InitCrystalKitPackage
import tanks.client.lobby.redux.shop.InitItemViewType
import tanks.client.lobby.redux.shop.ItemViewType

class CrystalPackageModel : CrystalPackageModelBase(), ObjectLoadListener {

    private val gateway: ReduxToModelGateway<*> by ServiceDelegate()
    private val timeUnitService: TimeUnitService by ServiceDelegate()

    override fun objectLoaded() {
         // The raw crystals value is wrapped in CrystalKitPackage, with no range check on it.
         gateway.dispatch(InitCrystalKitPackage(itemId = currentObject.id, crystalKitPackage = CrystalKitPackage(initParam.crystals)))
         gateway.dispatch(InitItemViewType(currentObject.id, ItemViewType.CRYSTAL))
    }
}
