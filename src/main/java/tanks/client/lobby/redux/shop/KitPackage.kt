/*
 * Holds a kit package's item infos and whether its details show.
 */
package tanks.client.lobby.redux.shop

import projects.tanks.multiplatform.panel.model.shop.kitpackage.KitPackageItemInfo

data class KitPackage(val showDetails: Boolean, val itemsInfo: List<KitPackageItemInfo>)
