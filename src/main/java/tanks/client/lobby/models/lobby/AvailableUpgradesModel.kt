/*
 * Feeds the garage's list of upgradable items into the Redux store through the gateway.
 */
package tanks.client.lobby.models.lobby

import alternativa.client.model.ObjectLoadListener

import com.minofen.redux.model.ReduxToModelGateway

import projects.tanks.multiplatform.panel.model.garage.availableupgrades.AvailableUpgradeItem
import projects.tanks.multiplatform.panel.model.garage.availableupgrades.AvailableUpgradesCC
import projects.tanks.multiplatform.panel.model.garage.availableupgrades.AvailableUpgradesModelBase

import tanks.client.lobby.redux.TOState
import tanks.client.lobby.redux.section.UpdateAvailableUpgradeItem

class AvailableUpgradesModel (val gateway: ReduxToModelGateway<TOState>) : AvailableUpgradesModelBase(), ObjectLoadListener {
    
    override fun objectLoaded() {
        // On load the initial list comes from initParam, cast to AvailableUpgradesCC; later server
        // updates dispatch the same action, so the store sees one action type for both.
        gateway.dispatch(UpdateAvailableUpgradeItem((initParam as AvailableUpgradesCC).availableUpgradeItems))
    }

    override fun updateAvailableUpgrade(isAvailableItems: List<AvailableUpgradeItem>) {
        gateway.dispatch(UpdateAvailableUpgradeItem(isAvailableItems))
    }

}
