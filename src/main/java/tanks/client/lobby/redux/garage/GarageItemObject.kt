/*
 * Bundles the server-side model parts of one garage item (description, price, discount, upgrades,
 * skins, rarity and others) together with client fields such as count, kit and favorite in one
 * immutable data class. Equality and hashing are overridden to depend only on the id. Two
 * instances with the same id therefore compare equal even when every other field differs. Sets and
 * map keys hold at most one object per id.
 */
package tanks.client.lobby.redux.garage

import alternativa.resources.types.ImageResource
import platform.multiplatform.models.commons.description.DescriptionModelCC
import platform.multiplatform.models.commons.periodtime.TimePeriodModelCC
import projects.tanks.multiplatform.garage.models.AvailableForAllCC
import projects.tanks.multiplatform.garage.models.item.buyable.BuyableCC
import projects.tanks.multiplatform.garage.models.item.category.ItemCategoryCC
import projects.tanks.multiplatform.garage.models.item.device.ItemDevicesCC
import projects.tanks.multiplatform.garage.models.item.discount.DiscountCC
import projects.tanks.multiplatform.garage.models.item.grouped.GroupedCC
import projects.tanks.multiplatform.garage.models.item.item.ItemModelCC
import projects.tanks.multiplatform.garage.models.item.modification.ModificationCC
import projects.tanks.multiplatform.garage.models.item.properties.ItemPropertiesCC
import projects.tanks.multiplatform.garage.models.item.rarity.Rarity
import projects.tanks.multiplatform.garage.models.item.relativeproperties.RelativePropertiesCC
import projects.tanks.multiplatform.garage.models.item.upgradeable.UpgradeParamsCC
import projects.tanks.multiplatform.garage.models.item.view.ItemViewCategoryCC

/**
 * mountIndex defaults to 0, but the parameters after it have no defaults. A caller that leaves it
 * out must pass the rest by name.
 */
data class GarageItemObject(
        val id: Long,
        val description: DescriptionModelCC,
        val item: ItemModelCC,

        val isPremium: Boolean,
        val itemCategory: ItemCategoryCC,
        val itemViewCategory: ItemViewCategoryCC,

        val buyable: BuyableCC,
        val availableForAll: AvailableForAllCC?,
        val discount: DiscountCC,
        val timePeriod: TimePeriodModelCC,
        val modification: ModificationCC?,
        val properties: ItemPropertiesCC?,
        val upgradeableParams: UpgradeParamsCC?,
        val devices: ItemDevicesCC?,
        val isDroppableGold: Boolean,
        val count: Int,
        val kit: Kit?,
        val countable: Boolean,
        val isCountableMustHidden: Boolean,
        val relativeProperties: RelativePropertiesCC?,
        val mountIndex: Int = 0,

        val availableSkins: List<Long>,
        val availableShotSkins: List<Long>,
        val mountedSkin: Long?,
        val mountedShotSkin: Long?,
        val skinPreview: ImageResource?,
        val grouped: GroupedCC?,
        val rarity: Rarity,
        val favorite: Boolean,
        val isDistributingPaint: Boolean
) {
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        // The runtime classes must match exactly, so any object of another type, or null, is
        // unequal.
        other == null || this::class != other::class -> false
        else -> {
            other as GarageItemObject
            // Only the id is compared. A copy() that changes count, mountedSkin or favorite still
            // equals the original.
            id == other.id
        }
    }

    /**
     * The hash uses the same id as equals, so equal objects always share a hash code.
     */
    override fun hashCode(): Int = id.hashCode()
}
