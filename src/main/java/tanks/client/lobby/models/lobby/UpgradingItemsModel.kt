/*
 * Provides an empty init for the upgrading items base, so the upgraded and upgrading garage item
 * lists sent by the server are ignored.
 */
package tanks.client.lobby.models.lobby

import projects.tanks.multiplatform.panel.model.garage.GarageItemInfo
import projects.tanks.multiplatform.panel.model.garage.upgradingitems.UpgradingItemsModelBase

class UpgradingItemsModel : UpgradingItemsModelBase() {

    override fun init(upgradedItems: List<GarageItemInfo>, upgradingItems: List<GarageItemInfo>) {}
}
