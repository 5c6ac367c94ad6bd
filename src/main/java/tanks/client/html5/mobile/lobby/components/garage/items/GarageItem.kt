/*
 * Holds, as one immutable value, the state of a single garage entry: its identity, categories,
 * preview image and name, ownership, mount and selection flags, counts, upgrade timing and
 * optional purchase data.
 */
package tanks.client.html5.mobile.lobby.components.garage.items

import alternativa.resources.types.ImageResource
import projects.tanks.multiplatform.commons.types.ItemCategoryEnum
import projects.tanks.multiplatform.commons.types.ItemGarageProperty
import projects.tanks.multiplatform.commons.types.ItemViewCategoryEnum
import tanks.client.lobby.redux.garage.ItemPurchaseData

/**
 * Being a data class, two items with equal fields compare equal, and copy() changes single fields.
 * The two selling flags default to false, so callers may leave them out.
 */
data class GarageItem(
        val itemId: Long,
        val category: ItemCategoryEnum,
        val viewCategory: ItemViewCategoryEnum,
        val preview: ImageResource,
        val name: String,
        val modificationIndex: Int?,
        val isSelected: Boolean,
        val isMounted: Boolean,
        val isBuyable: Boolean,
        val isCountable: Boolean,
        val endUpgradeTime: Long,
        val count: Int,
        val protectionProperty: List<ItemGarageProperty>?,
        val purchaseData: ItemPurchaseData?,
        val isUpgradeable: Boolean,
        val isNew: Boolean,
        val modificationsIds: List<Long>,
        val isOwned: Boolean,
        val isSellingForCoin: Boolean = false,
        val isSellingForCrystal: Boolean = false
)
